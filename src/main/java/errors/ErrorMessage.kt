package errors

import app.fragment.base.MessageDisplay

/**
 * An error known only by its [code]; the shown text comes from [ErrorMessageResolver].
 */
class ErrorMessage(val code: Int) {
    val text: String get() = ErrorMessageResolver.fromCode(code)
}

/** Shows the text of [messageProducer] as an error. */
fun MessageDisplay.showError(messageProducer: ErrorMessage) = showError(errorMessage = messageProducer.text)

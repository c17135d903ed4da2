package errors

/** A failure that is only its [message], shown as it is. */
class ErrorDescription(message: String) : Exception(message)

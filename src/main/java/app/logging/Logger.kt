package app.logging

/** Logs under a tag, through the app's logger. */
object Logger {
    fun error(tag: String, message: String) = logging.Logger.e(tag, message)

    fun error(tag: String, throwable: Throwable, message: String) = logging.Logger.logError(tag, throwable, message)

    fun info(tag: String, message: String) = logging.Logger.i(tag, message)

    fun debug(tag: String, message: String) = logging.Logger.d(tag, message)

    fun d(tag: String, message: String) = logging.Logger.d(tag, message)

    fun log(tag: String, message: String) = logging.Logger.d(tag, message)

    fun logWarning(tag: String, message: String) = logging.Logger.logWarning(tag, message)

    fun logError(tag: String, throwable: Throwable, message: String) = logging.Logger.logError(tag, throwable, message)
}

/** Logs that [event] led to an unexpected [state] and answers the state unchanged. */
fun <S, E> logUnexpectedState(state: S, event: E): S = state.also { Logger.error("State", "Unexpected state $it for event $event") }

fun logDebug(tag: String, message: String) = logging.Logger.d(tag, message)

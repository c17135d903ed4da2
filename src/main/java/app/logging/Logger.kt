package app.logging

/** Logs under a tag, through the app's logger. */
object Logger {
    fun error(tag: String, message: String) = logging.Logger.e(tag, message)
}

/** Logs that [event] led to an unexpected [state] and answers the state unchanged. */
fun <S, E> logUnexpectedState(state: S, event: E): S = state.also { Logger.error("State", "Unexpected state $it for event $event") }

fun logDebug(tag: String, message: String) = logging.Logger.d(tag, message)

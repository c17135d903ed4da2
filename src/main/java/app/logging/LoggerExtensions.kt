package app.logging

import logger.Loggable
import logger.Logger

/**
 * Logs that [state] received [event] which leads to an unexpected state inside [Loggable]
 * and returns the same [state] back.
 */
fun <S, E> Loggable.logUnexpectedState(
    state: S,
    event: E,
    message: (() -> String)? = null,
): S {
    Logger.e(
        loggerTag,
        "Unexpected state $state for event $event. ${message?.invoke() ?: ""}".trim()
    )
    // Returns the state unchanged, so a caller can log and keep the state in one expression.
    return state
}

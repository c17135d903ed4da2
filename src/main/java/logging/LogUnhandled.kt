package logging

import app.logging.logUnexpectedState

/** Logs that [event] is not handled in [state] and answers the state unchanged. */
fun <S, E> Loggable.logUnhandled(state: S, event: E): S = logUnexpectedState(state, event)

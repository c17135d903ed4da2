package statelogging

/** Logs an event that the state it came in can't take, and keeps the state. */
fun <S> logUnexpectedState(state: S, event: Any?): S = app.logging.logUnexpectedState(state, event)

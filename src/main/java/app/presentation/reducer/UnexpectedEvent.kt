package app.presentation.reducer

import logging.Logger

/** An event the [state] does not expect is logged and changes nothing. */
fun <S> unexpectedEvent(state: S, event: Any): S {
    Logger.logWarning("Reducer", "Unexpected $event in $state")
    return state
}

package fsm

import logging.Loggable
import logging.logWarn

/** An event the state can't take: logged, and the state kept. */
fun <S> Loggable.logUnexpectedState(state: S, event: Any?): S {
    logWarn { "Unexpected $event in $state" }
    return state
}

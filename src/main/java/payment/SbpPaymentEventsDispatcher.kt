package payment

/**
 * Gives an EventHandler of SbpPaymentEvent its own type; the SBP dialog sends its events through
 * it.
 */
interface SbpPaymentEventsDispatcher : EventHandler<SbpPaymentEvent>

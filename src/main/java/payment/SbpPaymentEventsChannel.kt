package payment

/**
 * Gives a Factory of SbpPaymentEvent its own named type for SBP events.
 */
interface SbpPaymentEventsChannel : Factory<SbpPaymentEvent>

/*
 * Events the SBP dialog reports outward: opening a bank app, a failure with its cause text, and
 * success.
 */
package payment

sealed interface SbpPaymentEvent {
    object OpenBankAppEvent : SbpPaymentEvent
    data class ErrorEvent(val cause: String) : SbpPaymentEvent {
        override fun toString() = "OnError(cause=$cause)"
    }
    object SuccessEvent : SbpPaymentEvent
}

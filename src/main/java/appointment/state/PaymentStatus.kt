/*
 * Closed set of payment outcomes: advance, deferred, in-clinic or still being checked.
 */
package appointment.state

sealed class PaymentStatus {
    data object AdvancePaymentSuccess : PaymentStatus()
    data object DeferredPaymentSuccess : PaymentStatus()
    data object PaymentInClinic : PaymentStatus()
    data object BeingChecked : PaymentStatus()
}

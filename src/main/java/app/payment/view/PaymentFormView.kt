/*
 * Progress view that can open a payment form from its URL string.
 */
package app.payment.view

interface PaymentFormView : PaymentProgressView {
    fun openPaymentForm(formUrl: String)
}

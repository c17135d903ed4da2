/*
 * Progress view that can also show a payment request and switch a blocked state.
 */
package app.payment.view

import app.payment.request.PaymentRequest

interface PaymentCardRequestView : PaymentProgressView {
    fun showRequest(request: PaymentRequest)
    fun setBlocked(isBlocked: Boolean)
}

/*
 * Base view state for payments: show a confirmation, report that the payment finished, and report
 * progress with an optional error.
 */
package app.payment.view

import app.mvp.ViewState
import me.ondoc.patient.data.models.ConfirmationData

interface PaymentProgressView : ViewState {
    fun showConfirmation(confirmationData: ConfirmationData)
    fun onPaymentFinished()
    fun onPaymentProgress(isInProgress: Boolean, error: Throwable? = null)
}

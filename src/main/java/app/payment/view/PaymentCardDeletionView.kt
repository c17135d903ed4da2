/*
 * View callbacks for deleting a payment card: whether editing is allowed, progress with an
 * optional error, and completion.
 */
package app.payment.view

import app.mvp.ViewState

interface PaymentCardDeletionView : ViewState {
    fun setEditable(canEdit: Boolean)
    fun onPaymentCardDeletionProgress(isInProgress: Boolean, error: Throwable? = null)
    fun onPaymentCardDeletionDone()
}

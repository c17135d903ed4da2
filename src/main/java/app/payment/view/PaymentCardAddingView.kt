/*
 * View contract for showing a payment card being added and its progress.
 */
package app.payment.view

import app.mvp.ViewState
import app.payment.cards.PaymentCard

interface PaymentCardAddingView: ViewState {
    fun showCard(card: PaymentCard)
    fun setInProgress(isInProgress: Boolean)
}

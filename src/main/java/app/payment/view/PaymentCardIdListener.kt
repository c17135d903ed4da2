/*
 * Callback for handing a payment card id, as a Long, to an implementer.
 */
package app.payment.view

interface PaymentCardIdListener {
    fun setPaymentCardId(cardId: Long)
}

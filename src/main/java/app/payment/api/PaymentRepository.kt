package app.payment.api

import app.payment.model.CardDetails
import io.reactivex.Flowable
import me.ondoc.patient.data.models.TransactionInfo

/** A card payment of a transaction: with a saved card, with a card typed in, and its 3-D Secure answer. */
interface PaymentRepository {
    fun payWithSavedCard(paymentCardId: Long, transaction: TransactionInfo, makeCardPrimary: Boolean): Flowable<Any>

    fun payWithNewCard(card: CardDetails, cardOwner: String, saveCard: Boolean, transaction: TransactionInfo, makeCardPrimary: Boolean?): Flowable<Any>

    /** [token] the card issuer's answer, [acqTransactionId] the transaction it is for. */
    fun confirmPayment(token: String, acqTransactionId: String, transactionInfo: TransactionInfo): Flowable<Unit>
}

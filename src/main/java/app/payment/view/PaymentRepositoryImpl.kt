/*
 * Implements the repository's payment operations by delegating to UseCases extension calls built
 * on its endpoints. Saved-card and new-card payments are built as reactive streams from the
 * transaction and passed through FlowableAdapter.adapt before being returned. Confirmation goes
 * straight to confirmCardPayment. All three overrides are final, so subclasses cannot change these
 * paths.
 */
package app.payment.view

import app.payment.api.PaymentRepository
import app.payment.model.CardDetails
import app.payment.model.PaymentType
import app.rx.FlowableAdapter
import io.reactivex.Flowable
import java.util.Locale
import kotlin.Unit
import me.ondoc.patient.data.models.TransactionInfo
import repository.UseCases
import repository.confirmCardPayment
import repository.payByNewCard
import repository.payBySavedCard

abstract class PaymentRepositoryImpl(
    private val usecases: UseCases,
) : PaymentRepository {

    final override fun payWithSavedCard(
        paymentCardId: Long,
        transaction: TransactionInfo,
        makeCardPrimary: Boolean,
    ): Flowable<Any> {
        // A transaction whose merchant settings have no payment provider fails at once with
        // IllegalStateException, before any stream is built.
        val provider = transaction.merchantSettings.paymentProvider ?: throw IllegalStateException("Payment information is missing. This method mustn't be executed.")
        // The provider name is lower-cased with Locale.ROOT before it is mapped to a
        // PaymentType.Provider, so the mapping does not depend on the device locale.
        return FlowableAdapter.adapt(
            transaction.payBySavedCard(
                api = usecases.endpoints,
                cardId = paymentCardId,
                paymentType = PaymentType.Provider.from(provider.name.toLowerCase(Locale.ROOT)),
                makeCardPrimary = makeCardPrimary,
            )
        )
    }

    final override fun payWithNewCard(
        card: CardDetails,
        cardOwner: String,
        saveCard: Boolean,
        transaction: TransactionInfo,
        makeCardPrimary: Boolean?,
    ): Flowable<Any> {
        // The transaction is wrapped in a one-item Flowable so that the payByNewCard stream
        // extension can be applied to it.
        return FlowableAdapter.adapt(
            Flowable.just(transaction)
                .payByNewCard(
                    api = usecases.endpoints,
                    card = card,
                    cardOwner = cardOwner,
                    saveCard = saveCard,
                    makeCardPrimary = makeCardPrimary
                )
        )
    }

    final override fun confirmPayment(
        token: String,
        acqTransactionId: String,
        transactionInfo: TransactionInfo,
    ): Flowable<Unit> {
        return usecases.confirmCardPayment(
            token,
            acqTransactionId,
            transactionInfo
        )
    }
}

package savedcards

import base.BaseUseCase
import app.invoice.CardRemover
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints

/**
 * Implementation of the make as primary use case.
 *
 * @property paymentEndpoints Implementation of the payment's API.
 */
internal class MakeCardAsPrimaryUseCaseImpl(private val paymentEndpoints: PaymentEndpoints) : BaseUseCase(),
    CardRemover {
    /**
     * Asks the payment API to mark cardId as primary; runRequest returns the outcome as a Result.
     */
    override suspend fun removeCard(cardId: Long): Result<Unit> {
        return runRequest { paymentEndpoints.markCardAsPrimary(cardId) }
    }
}

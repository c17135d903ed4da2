package savedcards

import base.BaseUseCase
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints

/**
 * Implementation of the saved card delete use case.
 *
 * @property paymentEndpoints Implementation of the payment's API.
 */
internal class DeleteSavedCardUseCaseImpl(private val paymentEndpoints: PaymentEndpoints) : BaseUseCase(),
    DeleteSavedCardUseCase {
    override suspend fun invoke(cardId: Long): Result<Unit> {
        // The endpoint call runs inside runRequest, whose outcome (an error status a failure) is
        // returned as this Result.
        return runRequest { paymentEndpoints.deletePaymentCard(cardId) }
    }
}

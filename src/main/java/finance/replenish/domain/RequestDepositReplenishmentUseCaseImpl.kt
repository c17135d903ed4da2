/*
 * Starts a clinic balance top-up by sending a single balance payment request through the finance
 * endpoints. The call runs inside safeCall from BaseUseCase, so the outcome reaches callers as a
 * Result.
 */
package finance.replenish.domain

import app.invoice.ClinicBalanceTopUp
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import payment.model.BalancePaymentRequest
import payment.model.PaymentSessionModel
import payment.model.RequestSource
import usecase.BaseUseCase

class RequestDepositReplenishmentUseCaseImpl(
    private val financesEndpoints: FinanceEndpoints,
) : BaseUseCase(), ClinicBalanceTopUp {

    override suspend fun replenishClinic(
        clinicId: Long,
        amount: Long,
        saveCard: Boolean,
    ): Result<PaymentSessionModel> = safeCall {
        // The amount is forwarded as is, with no check on its value. When saveCard is false the
        // request carries a null source; only true sets the upcoming payments flag.
        financesEndpoints.requestBalancePayment(
            BalancePaymentRequest(
                clinicId = clinicId,
                amount = amount,
                source = if (saveCard) RequestSource(emcmosUpcomingPayments = true) else null,
            )
        )
    }
}

package usecase

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import payment.BonusPointsHoldBody
import payment.BonusPointsResetHoldBody
import paymentinfo.PaymentInfo

/**
 * Holds [bonusAmount] bonus points for the invoice's payment, or, for 0, releases those held;
 * answers the payment's session since.
 */
class ApplyBonusesUseCase(private val endpoints: PaymentEndpoints) {

    suspend operator fun invoke(invoiceId: Long, bonusAmount: Int, bonusesSelected: Int): Result<PaymentInfo> = runCatching {
        val session = if (bonusAmount == 0) {
            endpoints.releaseBonusPoints(BonusPointsResetHoldBody(invoiceId))
        } else {
            endpoints.holdBonusPoints(BonusPointsHoldBody(invoiceId, bonusAmount))
        }
        PaymentInfo(invoiceId, session)
    }
}

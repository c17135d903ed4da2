/*
 * Starts an opinion payment by wrapping both ids in a DoctorOpinionPaymentRequest and sending it
 * through requestBelsaTraPayment inside safeCall, which yields the PaymentSessionModel Result.
 */
package doctor.opinion.domain

import opinion.DoctorOpinionPaymentRequest
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import payment.model.PaymentSessionModel
import usecase.BaseUseCase

internal class RequestBelsaTraPaymentUseCaseImpl(
    private val endpoints: OpinionEndpoints
) : BaseUseCase(), RequestBelsaTraPaymentUseCase {

    override suspend fun requestPayment(doctorId: Long, serviceId: Long): Result<PaymentSessionModel> {
        return safeCall {
            // Both ids are Long, so the named arguments keep doctorId and serviceId from being
            // swapped.
            endpoints.requestBelsaTraPayment(
                DoctorOpinionPaymentRequest(
                    doctorId = doctorId,
                    serviceId = serviceId
                )
            )
        }
    }
}

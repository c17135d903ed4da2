/*
 * Contract for starting a payment session for one doctor's opinion service.
 */
package doctor.opinion.domain

import payment.model.PaymentSessionModel

interface RequestBelsaTraPaymentUseCase {

    suspend fun requestPayment(doctorId: Long, serviceId: Long): Result<PaymentSessionModel>
}

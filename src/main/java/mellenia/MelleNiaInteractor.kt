/*
 * Contract for confirming an order's payment online or offline, given its id.
 */
package mellenia

import payment.model.PaymentSessionModel

interface MelleNiaInteractor {

    suspend fun confirmOnlinePayment(orderId: Long): Result<PaymentSessionModel>

    suspend fun confirmOfflinePayment(orderId: Long): Result<Unit>
}

/*
 * Implements the order payment confirmation contract by forwarding each call to the analyzes
 * endpoints. Each call is wrapped so that its outcome comes back as a Result instead of being
 * thrown.
 */
package mellenia

import logging.Loggable
import logging.createLogger
import me.ondoc.patient.libs.network.analyzes.data.AnalyzesEndpoints
import network.wrap
import network.wrapResponse
import payment.model.PaymentSessionModel

class MelleNiaInteractorImpl(
    private val analyzesEndpoints: AnalyzesEndpoints,
) : MelleNiaInteractor, Loggable by createLogger() {

    override suspend fun confirmOnlinePayment(orderId: Long): Result<PaymentSessionModel> {
        // The online call returns its payment session model, which wrap carries into the Result.
        return wrap {
            analyzesEndpoints.confirmOnlinePayment(orderId)
        }
    }

    override suspend fun confirmOfflinePayment(orderId: Long): Result<Unit> {
        // The offline call yields only Unit, so wrapResponse is used instead.
        return wrapResponse {
            analyzesEndpoints.confirmOfflinePayment(orderId)
        }
    }
}

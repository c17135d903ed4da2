package billing

import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import payment.PaymentWithSbpStatusRequest

/** The fast payments' status as the server gives it. */
interface RefundsRepository : PaymentWithSbpStatusRequest

class RefundsRepositoryImpl(private val endpoints: PaymentEndpoints) : RefundsRepository {
    /** Succeeds only when the server says the invoice's fast payment is paid. */
    override suspend fun request(invoiceId: Long): Result<Unit> =
        runCatching { endpoints.sbpOrderStatus(invoiceId) }.mapCatching { check(it.status == "paid") { it.status } }
}

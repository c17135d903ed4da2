package balance

import app.invoice.InvoicePayment
import common.ExtraPair
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import network.safeCall
import payment.model.InvoicesPaymentRequest
import payment.model.PaymentSessionModel

/** The patient's balances at the clinics, as the finance module registers them; the wallet's screens read the endpoints. */
interface BalanceRepository

@Suppress("unused")
class BalanceRepositoryImpl(private val endpoints: FinanceEndpoints) : BalanceRepository

/** Pays invoices: the server's payment session for them and the amount. */
class InvoicePaymentImpl(private val endpoints: FinanceEndpoints) : InvoicePayment {
    override suspend fun payInvoices(invoiceNumbers: List<ExtraPair<Long, String>>, amountRub: Double): Result<PaymentSessionModel> =
        safeCall { endpoints.requestInvoicesPayment(InvoicesPaymentRequest(invoiceNumbers.map { it.first }, amountRub)) }
}

package app.invoice

import common.ExtraPair
import common.Result
import payment.model.PaymentSessionModel

/**
 * Контракт, который описывает функцию оплаты списка инвойсов
 */
interface InvoicePayment {

    /**
     * Функция оплаты счета
     *
     * @param invoiceNumbers список идентификаторов инвойсов
     * @param amountRub сумма в рублях
     */
    suspend fun payInvoices(
        invoiceNumbers: List<ExtraPair<Long, String>>,
        amountRub: Double
    ): Result<PaymentSessionModel>
}

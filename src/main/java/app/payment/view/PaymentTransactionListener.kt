/*
 * Callback for handing a TransactionInfo to an implementer.
 */
package app.payment.view

import me.ondoc.patient.data.models.TransactionInfo

interface PaymentTransactionListener {
    fun setPaymentTransaction(transactionInfo: TransactionInfo)
}

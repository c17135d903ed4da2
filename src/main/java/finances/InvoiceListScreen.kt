/*
 * Lists unpaid invoices, each paired with the clinic it is owed to, and pays one when it is
 * tapped. The list starts from the destination's own invoices, each tagged with the destination's
 * clinicId. Only when that list is empty does produceState read invoices from the server, for the
 * named clinic or else for every merchant's clinic. A tap asks InvoicePayment for that single
 * invoice and, on success, moves forward to the payment destination. A failed load or a failed
 * payment writes its message into one shared error text, which shows under the list.
 */
package finances

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.invoice.InvoicePayment
import app.navigation.compose.navigationInject
import formatting.formatMoneyAmount
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import org.koin.compose.koinInject
import payment.model.Invoice

/**
 * The invoices (InvoiceList) that the wallet's payments tile and the finance invoices' deep link
 * open, whose screen the code lacks: the invoices it is given, else those of its clinic (of all the
 * patient's clinics when none is named) read from the server. An invoice tapped is paid: its
 * payment is asked for ([InvoicePayment]) and the payment screen opens for it.
 */
@Composable
fun InvoiceListScreen(destination: Destination.Finances.InvoiceList) {
    val endpoints = koinInject<FinanceEndpoints>()
    val invoicePayment = koinInject<InvoicePayment>()
    val navigator = navigationInject()
    // Payments launched in this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Holds the latest failure message from either the load or a payment. A newer failure replaces
    // it, and a successful payment leaves it as it is.
    val error = remember { mutableStateOf<String?>(null) }
    // Each invoice with the clinic it is owed to.
    val invoices by produceState(destination.invoices.filterIsInstance<Invoice>().map { destination.clinicId to it }) {
        // With no keys, this runs once for each entry into composition. For example, invoices [A]
        // with clinicId 7 give [(7, A)] and send no request.
        if (value.isEmpty()) {
            // A failure anywhere drops every result. With clinics [3, 5], if clinic 5's call
            // fails, the list stays empty and does not show clinic 3's invoices.
            value = runCatching {
                // An empty merchant list gives no invoices and no error.
                val clinics = destination.clinicId?.let(::listOf) ?: endpoints.getMerchants().map { it.clinicId }
                // Each clinic gets its own request (arguments 0 and 100), and every invoice is
                // tagged with the clinic it came from.
                clinics.flatMap { clinic -> endpoints.getInvoices(listOf(clinic), 0, 100).map { clinic to it } }
            }.onFailure { error.value = it.message }.getOrDefault(emptyList())
        }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(stringResource(R.string.finances_service_payments))
        // clinicId is null when the destination supplied invoices without naming a clinic.
        invoices.forEach { (clinicId, invoice) ->
            Column(
                Modifier.fillMaxWidth().padding(top = 12.dp).clickable {
                    scope.launch {
                        // The single invoice is paid for its full amount.
                        invoicePayment.payInvoices(listOf(invoice.invoiceId to invoice.invoiceNumber), invoice.moneyAmount.value).fold(
                            onSuccess = {
                                withContext(Dispatchers.Main) {
                                    // Navigation is switched to the main thread, and a missing
                                    // clinicId is passed as 0.
                                    navigator.forwardTo(
                                        Destination.Finances.Payment(Destination.Finances.Payment.Source.Invoice.Single(invoice.invoiceId, clinicId ?: 0)),
                                    )
                                }
                            },
                            onFailure = { error.value = it.message },
                        )
                    }
                },
            ) {
                Text(invoice.invoiceNumber)
                Text(invoice.description)
                Text(invoice.moneyAmount.formatMoneyAmount())
                // The date is shown in ISO year-month-day form.
                Text(invoice.creationDate.format(DateTimeFormatter.ISO_LOCAL_DATE))
            }
        }
        // Shows the latest load or payment error, if there is one.
        error.value?.let { Text(it) }
    }
}

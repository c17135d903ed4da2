package finances

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import formatting.formatMoneyAmount
import java.time.format.DateTimeFormatter
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.finance.data.FinanceEndpoints
import money.Price
import org.koin.compose.koinInject
import payment.model.StatementModel

/**
 * The statements (acts) of the patient's account that the wallet's statements tile opens, whose
 * screen the code lacks: each one's number, what it covers, its amount and when it was made. Opened
 * with none (the finance statements' deep link), it reads those of all the patient's clinics.
 */
@Composable
fun StatementsScreen(destination: Destination.Finances.Acts) {
    val endpoints = koinInject<FinanceEndpoints>()
    val statements by produceState(destination.acts.filterIsInstance<StatementModel>()) {
        if (value.isEmpty()) {
            value = runCatching { endpoints.getMerchants().flatMap { endpoints.getActs(listOf(it.clinicId), 0, 100) } }.getOrDefault(emptyList())
        }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(stringResource(R.string.finances_acts))
        statements.forEach { statement ->
            Column(Modifier.padding(top = 12.dp)) {
                Text(statement.number)
                statement.description?.let { Text(it) }
                Text(Price.MoneyAmount(statement.amount, statement.currency.name).formatMoneyAmount())
                Text(statement.madeAt.format(DateTimeFormatter.ISO_LOCAL_DATE))
            }
        }
    }
}

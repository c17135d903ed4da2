package finance.replenish

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.invoice.ClinicBalanceTopUp
import app.navigation.compose.navigationInject
import finance.R
import formatting.formatMoneyAmount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.finance.FinancePaymentStatusActivity
import org.koin.compose.koinInject

/**
 * The payment of a deposit top-up (Payment with Purpose.Deposit). The code's payment flow is not
 * in it, so this asks the server for the payment (ClinicBalanceTopUp) and shows that it awaits
 * being paid, for the amount the server's invoice names; then it goes back.
 */
@Composable
fun DepositPaymentScreen(destination: Destination.Finances.Payment) {
    val deposit = destination.fromScreen as Destination.Finances.Payment.Purpose.Deposit
    val topUp = koinInject<ClinicBalanceTopUp>()
    val navigator = navigationInject()
    val context = LocalContext.current
    LaunchedEffect(deposit) {
        val payment = topUp.replenishClinic(deposit.clinicId, deposit.amount.value.toLong(), false)
        // The navigator and the activity are the main thread's.
        withContext(Dispatchers.Main) {
            payment.onSuccess { session ->
                FinancePaymentStatusActivity.start(context, R.string.finances_payment_awaiting, session.invoice.moneyAmount.formatMoneyAmount())
            }
            payment.onFailure { error ->
                Toast.makeText(context, error.localizedMessage ?: error.toString(), Toast.LENGTH_LONG).show()
            }
            navigator.navigateBack()
        }
    }
}

/*
 * Shows the payment screen. It gets a PaymentFlowViewModel from Koin and draws its state as
 * loading, as an error with retry, or as the payment content, sending taps back through
 * onViewEvent. Two collectors run side by side: commands carry general error text, and effects
 * carry the fast-payment bank list, which opens a bottom sheet until it is dismissed. The content
 * shows the invoice number, the formatted amount and whether it is paid, offers bonuses when there
 * are some, and lists the payment methods.
 */
package payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.payment.PaymentMethodLayout
import finances.payment.ui.SbpPaymentBottomSheet
import formatting.formatMoneyAmount
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import w80.LoadingState

/**
 * The payment screen of an invoice or event: what is paid and how much, whether it is paid, the
 * bonuses at hand and the ways to pay (PaymentFlowViewModel's state).
 */
@Composable
fun PaymentScreen(destination: Destination.Finances.Payment) {
    // Keyed by the destination's string, so each distinct destination gets its own view model;
    // parametersOf hands the destination to its factory.
    val viewModel = koinViewModel<PaymentFlowViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the bank list for the fast-payment sheet; null means the sheet is closed.
    val sbpSheet = remember { mutableStateOf<PaymentStatus.BankList?>(null) }
    LaunchedEffect(viewModel) {
        // Only ShowGeneralError commands are read here; any other command is ignored.
        viewModel.commands.collect { if (it is PaymentFlowViewModel.UiCommand.ShowGeneralError) error.value = it.cause }
    }
    LaunchedEffect(viewModel) {
        // Only ShowAppListForSbp effects are read; their initial state opens the sheet below.
        viewModel.effects.collect { if (it is PaymentFlowViewModel.ViewEffect.ShowAppListForSbp) sbpSheet.value = it.initialState }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.payment_title))
        // The delegated state is copied into a local so the branches can smart-cast it.
        when (val screen = state) {
            is PaymentScreenState2.LoadingState -> LoadingState(screen)
            // The error state carries nothing, so it is matched as a value. Retry sends RetryEvent
            // so the view model loads again.
            PaymentScreenState2.ErrorState -> {
                Text(stringResource(R.string.payment_load_failed))
                Button(onClick = { viewModel.onViewEvent(RetryEvent) }) { Text(stringResource(R.string.payment_retry)) }
            }
            is PaymentScreenState2.PayScreenShown -> {
                val info = screen.paymentInfoBlock
                Text(info.invoiceNumber)
                Text(info.amount.formatMoneyAmount())
                Text(stringResource(if (info.isPaid) R.string.payment_paid else R.string.payment_not_paid))
                // With 0 bonuses, neither the bonus text nor the apply-bonuses button is shown.
                if (info.bonusesAvailable > 0) {
                    Text(stringResource(R.string.payment_bonuses_available, info.bonusesAvailable))
                    Button(onClick = { viewModel.onViewEvent(OnApplyBonusesClicked) }) { Text(stringResource(R.string.payment_apply_bonuses)) }
                }
                (screen.paymentMethodsBlock as? PaymentScreenState.PaymentContent.PaymentMethodsList)?.paymentMethods?.forEach { entry ->
                    PaymentMethodRow(entry) { viewModel.onViewEvent(it) }
                }
            }
        }
        error.value?.let { Text(it) }
        // The sheet is always opened with isRestored false. Dismissing it sets the state back to
        // null, which removes the sheet.
        sbpSheet.value?.let { SbpPaymentBottomSheet(it, isRestored = false, onDismiss = { sbpSheet.value = null }) }
    }
}

/**
 * Draws one payment-method entry. The add-card entry is a tappable text that sends
 * OnAddCardClicked. A card entry is a row whose tap and radio both send SelectPaymentMethod with
 * its card source, and the radio shows the entry's selected flag.
 */
@Composable
private fun PaymentMethodRow(entry: CardListEntry, onEvent: (PaymentFlowViewModel.ViewEvent) -> Unit) {
    // The when has no else branch, so any new CardListEntry subtype must get a branch here.
    when (entry) {
        CardListEntry.AddCardItem -> Text(stringResource(R.string.payment_new_card), Modifier.fillMaxWidth().clickable { onEvent(OnAddCardClicked) })
        is CardListEntry.CardListItem -> Row(
            Modifier.fillMaxWidth().clickable { onEvent(SelectPaymentMethod(entry.cardSource)) },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RadioButton(selected = entry.selected, onClick = { onEvent(SelectPaymentMethod(entry.cardSource)) })
            PaymentMethodLayout(entry.cardSource)
        }
    }
}

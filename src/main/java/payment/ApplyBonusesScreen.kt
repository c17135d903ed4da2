/*
 * Shows the bonuses step of a payment. It gets a PaymentViewModel of ApplyBonusesState from Koin
 * and draws each offered amount as a radio row, with the user's own amount as a number field. Each
 * choice, the apply tap and the reset tap go back to the view model through dispatch as
 * PaymentResult actions. General errors arrive as side effects and are kept in local state below
 * the buttons.
 */
package payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ctabutton.CtaButtonState
import me.ondoc.patient.R
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The bonuses' screen of a payment: the amounts offered or one's own, applied or reset (ApplyBonusesViewModelImpl's state). */
@Composable
fun ApplyBonusesScreen(destination: Destination.Finances.ApplyBonuses) {
    // Because the key is the destination's string, each distinct destination gets its own view
    // model, while the same destination reuses one. parametersOf passes the destination to the
    // view model's factory.
    val viewModel = koinViewModel<PaymentViewModel<ApplyBonusesState>>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    // The remembered value keeps the last error cause across recompositions.
    val error = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        // Only ShowGeneralError is read; other side effects are collected and dropped. The
        // collection restarts if the view model instance changes.
        viewModel.observeSideEffects().collect { if (it is PaymentViewModel.PaymentViewEffect.ShowGeneralError) error.value = it.cause }
    }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(stringResource(R.string.payment_apply_bonuses))
        Text(stringResource(R.string.payment_bonuses_available, state.availableBonuses))
        // Tapping the row and tapping the radio both dispatch BonusAmountSelected, and both are
        // disabled together when the option is not enabled.
        state.options.forEach { option ->
            Row(
                Modifier.fillMaxWidth().clickable(enabled = option.isEnabledOption()) { viewModel.dispatch(BonusAmountSelected(option)) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = option.isSelected, enabled = option.isEnabledOption(), onClick = { viewModel.dispatch(BonusAmountSelected(option)) })
                when (option) {
                    is BonusAmount.SystemDefinedAmount -> Text(stringResource(R.string.apply_bonuses_amount, option.bonusAmount))
                    is BonusAmount.UserDefinedAmount -> TextField(
                        value = option.bonusAmount.takeIf { it > 0 }?.toString().orEmpty(),
                        onValueChange = { text -> viewModel.dispatch(BonusPointsInput(text.filter(Char::isDigit).take(9).toIntOrNull() ?: 0)) },
                        label = { Text(stringResource(R.string.apply_bonuses_other)) },
                        enabled = option.isEnabled,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    )
                }
            }
        }
        // Apply works only when ctaState is Enabled; any other state shows the button disabled.
        Button(onClick = { viewModel.dispatch(ApplyClick) }, enabled = state.ctaState == CtaButtonState.Enabled) {
            Text(stringResource(R.string.apply_bonuses_apply))
        }
        // StatusNone hides the reset button; any other state shows it, but it is enabled only for
        // Enabled.
        if (state.submitState != CtaButtonState.StatusNone) {
            Button(onClick = { viewModel.dispatch(PeldeNiaPresenter) }, enabled = state.submitState == CtaButtonState.Enabled) {
                Text(stringResource(R.string.apply_bonuses_reset))
            }
        }
        // The last error cause is shown as plain text under the buttons.
        error.value?.let { Text(it) }
    }
}

/**
 * Reads isEnabled from whichever subtype the option is. The when has no else branch, so any other
 * BonusAmount subtype must be handled here.
 */
private fun BonusAmount.isEnabledOption() = when (this) {
    is BonusAmount.SystemDefinedAmount -> isEnabled
    is BonusAmount.UserDefinedAmount -> isEnabled
}

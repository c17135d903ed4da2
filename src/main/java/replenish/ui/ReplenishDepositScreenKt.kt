/*
 * Shows a screen where the user enters an amount to top up a deposit and then continues to
 * payment. ReplenishDepositScreen gets the navigator from composition and hands back and submit
 * callbacks to ReplenishDepositScreenInternal, which owns all input state. Each edit with a
 * collapsed selection is cut down to digits and reformatted by formatAmount. The button reads the
 * same field text through derived state, so the amount it submits is parsed again from the
 * formatted text. Submitting moves forward to a Payment destination whose purpose is a Deposit.
 */
package replenish.ui

import amountinput.cursorPosition

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import button.AppButton

import theme.AppTheme
import designsystem.accent
import theme.backgroundPrimary
import designsystem.body
import designsystem.border
import designsystem.caption
import designsystem.headline
import designsystem.textPlaceholder
import designsystem.textPrimary

import flavor.isEmc

import formatting.currencySymbol
import formatting.formatAmount

import androidx.compose.foundation.layout.imePadding

import localization.currentLocale

import me.ondoc.patient.core.navigation.Destination

import app.navigation2.Navigator

import navigationui.currentNavigator

import resources.StringRes

import topbar.TitleBackBar
import topbar.backNavigation

import ctabutton.CtaButtonState
import money.Price

/**
 * Entry point for the ReplenishDeposit destination; it binds both callbacks to the navigator read
 * during this composition.
 */
@Composable
fun ReplenishDepositScreen(destination: Destination.Finances.ReplenishDeposit) {
    Box {
        val navigator = currentNavigator()
        ReplenishDepositScreenInternal(
            deposit = destination,
            onNavigateUp = { navigateUp(navigator = navigator) },
            onSubmit = { amount -> navigateToPayment(navigator = navigator, deposit = destination, amount = amount) }
        )
    }
}

private fun navigateUp(navigator: Navigator<Destination>) {
    navigator.navigateBack()
}

/**
 * Builds the Payment destination from the deposit's clinicId and the entered amount; the boolean
 * flag is true only when the screen was opened in WithAmount mode, and false for AnyAmount.
 */
private fun navigateToPayment(navigator: Navigator<Destination>, deposit: Destination.Finances.ReplenishDeposit, amount: Price.MoneyAmount) {
    navigator.forwardTo(
        Destination.Finances.Payment(
            Destination.Finances.Payment.Purpose.Deposit(
                deposit.clinicId,
                amount,
                deposit.mode is Destination.Finances.ReplenishDeposit.Mode.WithAmount
            )
        )
    )
}

@Composable
fun ReplenishDepositScreenInternal(deposit: Destination.Finances.ReplenishDeposit, onNavigateUp: () -> Unit, onSubmit: (Price.MoneyAmount) -> Unit) {
    // imePadding shrinks the column by the keyboard height, so the button below the field stays
    // reachable while typing.
    Column(modifier = Modifier.background(AppTheme.Colors.backgroundPrimary()).fillMaxSize().imePadding()) {
        AppTheme.TopBar.TitleBackBar(
            title = stringResource(if (isEmc()) StringRes.finances_deposit_replenishment_emc else StringRes.finances_deposit_replenishment),
            navigation = backNavigation(onNavigateUp)
        )

        // Holds whether the amount field has focus; it is read only to decide whether the
        // placeholder label is shown.
        val focusState = remember { mutableStateOf(false) }

        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            val locale = currentLocale()

            // pre-fill values
            val text = remember {
                // The initial text is computed once, since remember has no keys: WithAmount
                // formats its amount for the current locale, and AnyAmount starts empty. A later
                // change of deposit or locale does not refill the field.
                val preferredValue = when (val mode = deposit.mode) {
                    is Destination.Finances.ReplenishDeposit.Mode.WithAmount -> formatAmount(mode.amount.value, locale, false)
                    Destination.Finances.ReplenishDeposit.Mode.AnyAmount -> ""
                }
                mutableStateOf(TextFieldValue(text = preferredValue))
            }

            val focusManager = LocalFocusManager.current
            OutlinedTextField(
                value = text.value,
                onValueChange = { value ->
                    if (!value.selection.collapsed) {
                        // While a range is selected the value is stored as typed, so selecting
                        // text never triggers reformatting.
                        text.value = value
                    } else {
                        // keep at most 11 digits and reformat them as an amount
                        val formatted = value.text.filter { it.isDigit() }.take(11).toDoubleOrNull()
                            ?.let { formatAmount(it, locale, false) } ?: ""
                        // cursorPosition places the caret within the reformatted text; a null
                        // result keeps the selection from the edit.
                        val cursor = cursorPosition(value, formatted)
                        text.value = value.copy(
                            text = formatted,
                            selection = if (cursor != null) TextRange(cursor) else value.selection
                        )
                    }
                },
                modifier = Modifier
                    .padding(top = 32.dp)
                    .padding(horizontal = 16.dp)
                    .height(84.dp)
                    .fillMaxWidth()
                    .onFocusChanged { focusState.value = it.hasFocus },
                textStyle = AppTheme.Typography.headline().merge(ParagraphStyle(textAlign = TextAlign.Center)),
                label = if (!focusState.value && text.value.text.isBlank()) {
                    { Text(text = "0") }
                } else {
                    // The "0" label appears only while the field is unfocused and blank; with
                    // focus or any text, no label is passed.
                    null
                },
                keyboardOptions = KeyboardOptions.Default.copy(
                    capitalization = KeyboardCapitalization.Sentences,
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(onDone = {
                    focusManager.clearFocus()
                }),
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = AppTheme.Colors.textPrimary(),
                    unfocusedTextColor = AppTheme.Colors.textPrimary(),
                    focusedContainerColor = AppTheme.Colors.backgroundPrimary(),
                    unfocusedContainerColor = AppTheme.Colors.backgroundPrimary(),
                    cursorColor = AppTheme.Colors.accent(),
                    focusedBorderColor = AppTheme.Colors.accent(),
                    unfocusedBorderColor = AppTheme.Colors.border(),
                    focusedPlaceholderColor = AppTheme.Colors.textPlaceholder(),
                    unfocusedPlaceholderColor = AppTheme.Colors.textPlaceholder()
                )
            )
            // The caption pairs the sum label with the currency symbol of the deposit's currency,
            // rendered for the current locale.
            Text(
                text = stringResource(StringRes.sum) + ", " + currencySymbol(deposit.currency, locale),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.Typography.caption()
            )
            Text(
                text = stringResource(StringRes.finances_payment_methods_hint),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 32.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.Typography.body()
            )

            // Parses the displayed text the same digit-only way as the edit handler, so an empty
            // field gives 0.0. Example: a field showing "1 500" yields 1500.0.
            val amount = remember { derivedStateOf { text.value.text.filter { it.isDigit() }.toDoubleOrNull() ?: 0.0 } }
            Spacer(modifier = Modifier.height(32.dp))
            // Zero or less maps to StatusNone and any positive amount to Enabled; derivedStateOf
            // recomputes only when amount changes, not on every cursor move.
            val buttonState = remember { derivedStateOf { if (amount.value <= 0) CtaButtonState.StatusNone else CtaButtonState.Enabled } }
            // On click, the parsed amount is wrapped with the deposit's currency and passed to
            // onSubmit, which in this file leads to navigateToPayment.
            AppTheme.Button.AppButton(
                title = stringResource(StringRes.finances_go_to_payment),
                isEnabled = buttonState.value,
                onClick = {
                    onSubmit(Price.MoneyAmount(value = amount.value, currency = deposit.currency))
                }
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/*
 * Draws the phone-code screen from the view model's state and sends each user action to that model
 * as a PhoneCodeEvent; it keeps no state of its own. Koin builds the view model with the
 * destination as its parameter. The state flow is collected, so each new state recomposes the
 * field, the error text and both buttons. While a request runs (isBusy), the field is read-only,
 * Confirm shows loading and Resend is disabled.
 */
package phonecode

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ctabutton.CtaButtonState
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import vt.TopBar
import vt.backNavigationIcon
import wt.CtaButton

/** The code sent to the new phone: the code field, Confirm, and a new code on request. */
@Composable
fun ConfirmPhoneCodeScreen(destination: Destination.AppointmentBooking.ConfirmPhoneCodeDestination) {
    // parametersOf passes the destination to the view model's constructor, which takes the phone
    // from it for the initial state.
    val viewModel = koinViewModel<ConfirmPhoneCodeViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = { TopBar(stringResource(R.string.confirm_phone_code_title), backNavigationIcon { viewModel.dispatch(PhoneCodeEvent.BackClicked) }) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            // state.phone fills the placeholder in the string resource.
            Text(stringResource(R.string.confirm_phone_code_sent, state.phone))
            // Each keystroke goes to the reducer, which also clears any error, so the red state
            // goes away on the next edit.
            OutlinedTextField(
                value = state.code,
                onValueChange = { viewModel.dispatch(PhoneCodeEvent.CodeChanged(it)) },
                readOnly = state.isBusy,
                label = { Text(stringResource(R.string.confirm_phone_code)) },
                isError = state.error != null,
                supportingText = state.error?.let { error -> { Text(error) } },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
            CtaButton(
                text = stringResource(R.string.confirm_phone_code_confirm),
                contentPadding = PaddingValues(vertical = 16.dp),
                ctaButtonState = when {
                    // Busy is checked first, so the button shows loading whatever the code holds.
                    state.isBusy -> CtaButtonState.Loading
                    // An empty or whitespace-only code leaves the button in its none state; the
                    // code is trimmed only when it is sent.
                    state.code.isBlank() -> CtaButtonState.StatusNone
                    else -> CtaButtonState.Enabled
                },
                onClick = { viewModel.dispatch(PhoneCodeEvent.ConfirmClicked) },
            )
            // Resend is off while a confirm or resend request runs.
            TextButton(onClick = { viewModel.dispatch(PhoneCodeEvent.ResendClicked) }, enabled = !state.isBusy) {
                Text(stringResource(R.string.confirm_phone_code_resend), color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

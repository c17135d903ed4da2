/*
 * Shows the phone confirmation step: the prefix, the number field and Continue, all drawn from the
 * view model's state. Typing, back and Continue go to the view model as events. The view model is
 * resolved as ConfirmPhoneBaseViewModel with the destination as its parameter, and
 * confirmPhoneModule binds that type to ConfirmationPhoneViewModelImpl. Each ShowError effect
 * becomes a snackbar.
 */
package confirmphone

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEffect
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import vt.TopBar
import vt.backNavigationIcon
import wt.CtaButton

/** The phone to confirm in a booking or second opinion flow: prefix, number and Continue. */
@Composable
fun ConfirmPhoneScreen(destination: Destination.AppointmentBooking.ConfirmPhoneDestination) {
    val viewModel = koinViewModel<ConfirmPhoneBaseViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on Unit, this collection starts once and runs while the screen is composed.
    // showSnackbar suspends until the snackbar goes away, so the effects channel holds later
    // errors and they show one after another.
    LaunchedEffect(Unit) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is ConfirmPhoneEffect.ShowError -> snackbarHostState.showSnackbar(effect.error)
            }
        }
    }
    // Back in the top bar goes to the view model as BackEvent instead of leaving the screen
    // directly.
    Scaffold(
        topBar = { TopBar(stringResource(R.string.confirm_phone_title), backNavigationIcon { viewModel.sendEvent(BackEvent) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            Text(stringResource(R.string.confirm_phone_message))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The prefix sits outside the field, so PhoneChangedEvent carries the number
                // without it.
                Text(state.prefix, Modifier.padding(end = 8.dp))
                // Each keystroke becomes a PhoneChangedEvent, and the field shows only what the
                // state gives back, so text the reducer does not keep never appears. While
                // isReadOnlyForm is set, the field cannot be edited.
                OutlinedTextField(
                    value = state.phone,
                    onValueChange = { viewModel.sendEvent(PhoneChangedEvent(it)) },
                    readOnly = state.isReadOnlyForm,
                    label = { Text(stringResource(R.string.confirm_phone_number)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true,
                )
            }
            // Continue's look comes from continueButtonState, and a click sends ContinueEvent.
            CtaButton(
                text = stringResource(R.string.confirm_phone_continue),
                contentPadding = PaddingValues(vertical = 16.dp),
                ctaButtonState = state.continueButtonState,
                onClick = { viewModel.sendEvent(ContinueEvent) },
            )
        }
    }
}

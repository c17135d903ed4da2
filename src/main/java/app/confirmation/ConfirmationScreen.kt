/*
 * Draws the code screen for the mode in the destination's arguments, wholly from the view model's
 * state, and sends every user action back as a ConfirmationEvent. The view model comes from Koin
 * with the mode as its parameter. Its one-off effects are collected while the screen is shown and
 * become snackbars. The resend row switches on the timer's four states, which also decide whether
 * the field can still be edited.
 */
package app.confirmation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.confirmation.ConfirmationViewModel.ConfirmationEffect
import app.confirmation.ConfirmationViewModel.ConfirmationEvent
import app.confirmation.ConfirmationViewModel.ResendTimer
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import resources.R
import vt.TopBar
import vt.backNavigationIcon

/**
 * The code screen of the destination's mode: the code field (a complete code is confirmed as typed),
 * the server's refusal under it, and the resend timer, then Send again.
 */
@Composable
fun ConfirmationScreen(destination: Destination.Documents.Confirmation) {
    // The mode from the arguments is the view model's constructor parameter, so one screen class
    // serves both document signing and sign-in codes.
    val viewModel = koinViewModel<ConfirmationViewModel> { parametersOf(destination.args.mode) }
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the view model, so one collector runs per view model and is not restarted on
    // recomposition.
    LaunchedEffect(viewModel) {
        // showSnackbar suspends until the snackbar is dismissed, so a second ShowError waits in
        // the collector until the first has gone.
        viewModel.observeSideEffects().collect { effect ->
            when (effect) {
                is ConfirmationEffect.ShowError -> snackbarHostState.showSnackbar(effect.message)
            }
        }
    }
    // The back icon only sends CloseClicked. Leaving the screen and reporting the outcome are up
    // to the view model.
    Scaffold(
        topBar = { TopBar(stringResource(destination.args.titleResId), backNavigationIcon { viewModel.sendEvent(ConfirmationEvent.CloseClicked) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp)) {
            Text(stringResource(R.string.sign_code_sent))
            // The field is read-only while a code is being confirmed. A blank errorMessage gives
            // null supportingText, so no error line takes space under the field.
            OutlinedTextField(
                value = state.code,
                onValueChange = { viewModel.sendEvent(ConfirmationEvent.CodeInputChanged(it)) },
                readOnly = state.resendTimer == ResendTimer.Confirming,
                label = { Text(stringResource(R.string.sign_code)) },
                isError = state.errorMessage.isNotEmpty(),
                supportingText = state.errorMessage.takeIf { it.isNotEmpty() }?.let { error -> { Text(error) } },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
            // Counting down shows the seconds left; Available offers Send again; while confirming
            // or resending only a spinner shows, so no second resend can be tapped.
            when (val timer = state.resendTimer) {
                is ResendTimer.CountingDown -> Text(stringResource(R.string.sign_code_resend_in, timer.seconds))
                ResendTimer.Available -> TextButton(onClick = { viewModel.sendEvent(ConfirmationEvent.ResendClicked) }) {
                    Text(stringResource(R.string.sign_code_resend))
                }
                ResendTimer.Confirming, ResendTimer.Resending -> CircularProgressIndicator()
            }
        }
    }
}

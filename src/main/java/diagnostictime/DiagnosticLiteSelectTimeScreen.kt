/*
 * Lets the patient type a day and a time window and send them as a request to the clinic. Every
 * edit goes to SelectTimeViewModel as a UI event, and the fields show the state it sends back, so
 * what gets sent is whatever that view model holds when Submit arrives.
 */
package diagnostictime

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.selecttime.SelectTimeViewModel
import app.selecttime.SelectTimeViewModel.Event
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import me.ondoc.patient.core.navigation.DiagnosticLiteSelectTime
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The window the patient asks the clinic for: the day, from and to; Send asks for it. */
@Composable
fun DiagnosticLiteSelectTimeScreen(destination: DiagnosticLiteSelectTime) {
    // The whole destination is handed to the view model as its Koin parameter.
    val viewModel = koinViewModel<SelectTimeViewModel> { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    // Holds the current start and end that the two time fields show and send.
    val window = state.event.eventTime
    // Back goes through the view model as an event instead of calling navigation directly.
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_time_title), state.isLoading, state.error, { viewModel.sendEvent(Event.Ui.Back) }) {
        // The clinic's name is shown only when it is not null.
        state.clinic.name?.let { Text(it) }
        // Each edit sends the raw typed text as the selected date.
        OutlinedTextField(
            value = state.event.date,
            onValueChange = { viewModel.sendEvent(Event.Ui.Select(it)) },
            label = { Text(stringResource(R.string.diagnostic_time_date)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Changed always carries both ends, so the end is taken from the current window: with
        // 10:00 to 12:00 shown, typing 11:00 here sends Changed("11:00", "12:00").
        OutlinedTextField(
            value = window.startTime,
            onValueChange = { viewModel.sendEvent(Event.Ui.Changed(it, window.endTime)) },
            label = { Text(stringResource(R.string.diagnostic_time_from)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // The start comes from the current window, so editing the end keeps the start.
        OutlinedTextField(
            value = window.endTime,
            onValueChange = { viewModel.sendEvent(Event.Ui.Changed(window.startTime, it)) },
            label = { Text(stringResource(R.string.diagnostic_time_to)) },
            modifier = Modifier.fillMaxWidth(),
        )
        // Submit only sends the event, and the view model decides what happens to it.
        CtaButton(
            text = stringResource(R.string.diagnostic_send),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = { viewModel.sendEvent(Event.Ui.Submit) },
        )
    }
}

/*
 * Shows the direction the patient picked and moves the diagnostic booking on to its time step. A
 * DiagnosticLiteStepViewModel answers this step to the flow, and the flow picks the screen that
 * comes next.
 */
package diagnosticservice

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectService
import app.flow.EmptyStepOutput
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.DiagnosticLiteSelectService
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import wt.CtaButton

/** The diagnostic chosen (its direction), to go on to its time. */
@Composable
fun DiagnosticLiteSelectServiceScreen(destination: DiagnosticLiteSelectService) {
    // Keyed by the destination, each visit to the step gets its own view model built with that
    // destination's step registry.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    // The cast requires this step's input to be a DiagnosticSummaryInput, and any other input type
    // throws.
    val summary = destination.input as SelectService.DiagnosticSummaryInput
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_summary_title), state.isLoading, state.error, viewModel::back) {
        Text(summary.selectedDirection.name)
        // The step carries no data, so it answers with EmptyStepOutput, and the button shows
        // Loading until the flow replies.
        CtaButton(
            text = stringResource(R.string.diagnostic_choose_time),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = { viewModel.answer(SelectService, EmptyStepOutput) },
        )
    }
}

/*
 * Lists the diagnostic's directions and sends the tapped one to the step view model as this step's
 * answer. The destination supplies both the direction list and the outputs registry for the view
 * model. It follows the city screen's layout and flow through the same scaffold, where the view
 * model's state shows progress and errors.
 */
package diagnosticdirection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.DiagnosticLiteSelectDirection
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The diagnostic's directions in the city: tapping one chooses it. */
@Composable
fun DiagnosticLiteSelectDirectionScreen(destination: DiagnosticLiteSelectDirection) {
    // The destination's text is the key, so each distinct destination gets its own view model,
    // built with its own outputs registry.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    // Back is handled by the view model, in the same way as on the city step.
    DiagnosticLiteStepScaffold(stringResource(R.string.diagnostic_direction_title), state.isLoading, state.error, viewModel::back) {
        (destination.input as SelectDirection.DirectionSelectionInput).availableDirections.forEach { direction ->
            Text(
                direction.name,
                Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) {
                    viewModel.answer(SelectDirection, SelectDirection.DirectionSelectionOutput(direction))
                }.padding(vertical = 12.dp),
            )
        }
    }
}

package clinic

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
import app.appointment.booking.AppointmentBookingFlowStep.IxbeDex
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The clinics that can take the booking: tapping one chooses it and the flow goes on. */
@Composable
fun SelectClinicScreen(destination: Destination.AppointmentBooking.IxbeDexDestination) {
    // Keying by destination.toString() gives each destination its own view model, built with the
    // destination's step outputs registry.
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()

    // The Selection is built by a lambda, so only on tap. While state.isLoading every row ignores
    // taps.
    @Composable
    fun ClinicRow(name: String?, selection: () -> IxbeDex.Selection) = Text(
        name.orEmpty(),
        Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) { viewModel.answer(IxbeDex, selection()) }.padding(vertical = 12.dp),
    )

    // The view model supplies the title scaffold's loading and error state and its back action.
    // The rows come from the destination's initial input, not from the view model.
    DiagnosticLiteStepScaffold(stringResource(R.string.ixbedex_title), state.isLoading, state.error, viewModel::back) {
        // Candidates answer with ChosenAt, which pairs the input's clinic with the tapped
        // candidate. Options and DiagnosticLiteOptions answer with Chosen of the tapped option,
        // and each row is labelled by its option's clinic name.
        when (val input = destination.initialInput) {
            is IxbeDex.Outcome.Candidates -> input.candidates.forEach { ClinicRow(it.name) { IxbeDex.Selection.ChosenAt(input.clinic, it) } }
            is IxbeDex.Outcome.Options -> input.options.forEach { ClinicRow(it.clinic.name) { IxbeDex.Selection.Chosen(it) } }
            is IxbeDex.Outcome.DiagnosticLiteOptions -> input.options.forEach { ClinicRow(it.clinic.name) { IxbeDex.Selection.Chosen(it) } }
        }
    }
}

/*
 * Lists the appointment types offered by the view model's state, one tappable text per type,
 * inside the shared step scaffold with the loading flag and the current error. Options whose
 * choice is not a Choice.Type are left out. Error messages arrive as ShowError side effects and
 * stay on screen until the next tap clears them. A tap dispatches the chosen type and waits for
 * the view model to move on.
 */
package specialization

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.clinic.select.AppointmentTypeSelectionViewModelImpl
import app.clinic.select.Effect
import app.clinic.select.OnBackClicked
import app.clinic.select.OnTypeSelected
import diagnostics.DiagnosticLiteStepScaffold
import eh0.AppointmentType
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The booking's appointment types offered: tapping one chooses it and the flow goes on
 * (`AppointmentTypeSelectionViewModelImpl`); a failure shows its message.
 */
@Composable
fun SelectAppointmentTypeScreen(destination: Destination.AppointmentBooking.SelectAppointmentType) {
    // Keyed by the destination's string, so each distinct destination gets its own view model,
    // built with that destination.
    val viewModel = koinViewModel<AppointmentTypeSelectionViewModelImpl>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    var error by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(viewModel) {
        // Only ShowError is handled here; every other effect kind is ignored by this screen.
        viewModel.observeSideEffects().collect { effect -> if (effect is Effect.ShowError) error = effect.error }
    }
    // Back dispatches OnBackClicked. The rows below are disabled while state.isLoading is true.
    DiagnosticLiteStepScaffold(stringResource(R.string.appointment_type_title), state.isLoading, error, { viewModel.dispatch(OnBackClicked) }) {
        // Each entry is read as an Option, and mapNotNull drops choices that are not Choice.Type.
        // For example, [Type(Online), another choice, Type(Home)] gives two rows, Online then
        // Home.
        state.availableTypes.mapNotNull { ((it as SelectAppointmentType.Option).choice as? SelectAppointmentType.Choice.Type)?.appointmentType }
            .forEach { type ->
                Text(
                    stringResource(
                        when (type) {
                            // The when is an expression with no else branch, so these three cases
                            // cover every AppointmentType. A new type would need its own string
                            // here.
                            AppointmentType.Online -> R.string.appointment_type_online
                            AppointmentType.Clinic -> R.string.appointment_type_clinic
                            AppointmentType.Home -> R.string.appointment_type_home
                        },
                    ),
                    Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) {
                        // Clearing first removes an old message on each new try; a fresh ShowError
                        // sets it again.
                        error = null
                        // The tapped type is wrapped as an Appointment selection before it is
                        // dispatched.
                        viewModel.dispatch(OnTypeSelected(SelectAppointmentType.Selection.Appointment(type)))
                    }.padding(vertical = 12.dp),
                )
            }
    }
}

package specialization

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
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import eh0.AppointmentType
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/** The booking's appointment types offered: tapping one chooses it and the flow goes on. */
@Composable
fun SelectAppointmentTypeScreen(destination: Destination.AppointmentBooking.SelectAppointmentType) {
    val viewModel = koinViewModel<DiagnosticLiteStepViewModel>(key = destination.toString()) { parametersOf(destination.stepOutputsRegistry) }
    val state by viewModel.state.collectAsState()
    DiagnosticLiteStepScaffold(stringResource(R.string.appointment_type_title), state.isLoading, state.error, viewModel::back) {
        destination.availableTypes.mapNotNull { ((it as SelectAppointmentType.Option).choice as? SelectAppointmentType.Choice.Type)?.appointmentType }
            .forEach { type ->
                Text(
                    stringResource(
                        when (type) {
                            AppointmentType.Online -> R.string.appointment_type_online
                            AppointmentType.Clinic -> R.string.appointment_type_clinic
                            AppointmentType.Home -> R.string.appointment_type_home
                        },
                    ),
                    Modifier.fillMaxWidth().clickable(enabled = !state.isLoading) {
                        viewModel.answer(SelectAppointmentType, SelectAppointmentType.Selected(type))
                    }.padding(vertical = 12.dp),
                )
            }
    }
}

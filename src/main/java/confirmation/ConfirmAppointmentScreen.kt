package confirmation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment
import app.doctor.selecttime.asText
import app.navigation2.Navigator
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import diagnostics.DiagnosticLiteStepViewModel
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import usecases.ConfirmAppointmentUseCase
import wt.CtaButton
import java.time.format.DateTimeFormatter

/** The booking's summary: when, for whom, at what price; Book confirms the appointment held and the flow goes on. */
@Composable
fun ConfirmAppointmentScreen(destination: Destination.AppointmentBooking.ConfirmAppointmentDestination) {
    val viewModel = koinViewModel<ConfirmAppointmentViewModel>(key = destination.toString()) { parametersOf(destination) }
    val state by viewModel.state.collectAsState()
    val summary = destination.input as ConfirmAppointment.Output
    DiagnosticLiteStepScaffold(stringResource(R.string.confirm_appointment_title), state.isLoading, state.error, viewModel::back) {
        Text(summary.startDateTime.format(DateTimeFormatter.ofPattern("EEE, d MMM, HH:mm")))
        summary.doctor?.name?.takeIf { it.isNotBlank() }?.let { Text(it) }
        Text("${summary.firstName} ${summary.lastName}")
        Text(summary.price.asText())
        CtaButton(
            text = stringResource(R.string.confirm_appointment_book),
            contentPadding = PaddingValues(vertical = 16.dp),
            ctaButtonState = if (state.isLoading) CtaButtonState.Loading else CtaButtonState.Enabled,
            onClick = viewModel::confirm,
        )
    }
}

/** Confirms the appointment the time step held, then hands the booking to the flow and opens what follows. */
class ConfirmAppointmentViewModel(
    private val destination: Destination.AppointmentBooking.ConfirmAppointmentDestination,
    private val confirmAppointment: ConfirmAppointmentUseCase,
    flow: AppointmentBookingFlow,
    navigation: Navigator<Destination>,
) : DiagnosticLiteStepViewModel(destination.stepOutputsRegistry, flow, navigation) {

    fun confirm() = answer(ConfirmAppointment) {
        confirmAppointment.confirm(destination.stepOutputsRegistry.requireOutput(ConfirmAppointment.Details).screenArgs.eventId)
    }
}

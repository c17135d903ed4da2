package confirmation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment
import app.appointment.navigation.toDestination
import app.doctor.selecttime.asText
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.navigation2.Navigator
import ctabutton.CtaButtonState
import diagnostics.DiagnosticLiteStepScaffold
import errors.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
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
    private val flow: AppointmentBookingFlow,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    data class State(val isLoading: Boolean = false, val error: String? = null)

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState

    fun confirm() {
        mutableState.value = State(isLoading = true)
        viewModelScope.launch {
            val appointmentId = destination.stepOutputsRegistry.requireOutput(ConfirmAppointment.Details).screenArgs.eventId
            confirmAppointment.confirm(appointmentId).mapCatching { booked ->
                @Suppress("UNCHECKED_CAST")
                flow.getNextStep(destination.stepOutputsRegistry, FlowStepWithOutput(ConfirmAppointment, booked) as FlowStepWithOutput<StepOutput>).getOrThrow()
            }.fold(
                {
                    mutableState.value = State()
                    navigation.forwardTo(it.toDestination())
                },
                { mutableState.value = State(error = it.map()) },
            )
        }
    }

    fun back() = navigation.navigateBack()
}

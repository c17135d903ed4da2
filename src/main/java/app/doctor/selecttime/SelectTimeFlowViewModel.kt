package app.doctor.selecttime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.navigation.toDestination
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.navigation2.Navigator
import errors.map
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import timeslots.FetchDoctorSlots
import timeslots.Slot
import java.time.LocalDate

/**
 * The booking flow's time step for a doctor's service at a clinic: the doctor's free slots there by
 * day; the slot chosen goes to the flow, which holds it and opens the next step.
 */
class SelectTimeFlowViewModel(
    private val mode: Destination.AppointmentBooking.SelectTimeDestination.Mode.Flow,
    private val fetchSlots: FetchDoctorSlots,
    private val flow: AppointmentBookingFlow,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    data class State(
        val service: SelectService.Output.Doctor,
        val slots: List<Slot> = emptyList(),
        val date: LocalDate? = null,
        val slot: Slot? = null,
        val isLoading: Boolean = true,
        val error: String? = null,
    ) {
        /** The days that have a free slot, in order. */
        val dates: List<LocalDate> get() = slots.map { it.start.toLocalDate() }.distinct()
        val times: List<Slot> get() = slots.filter { it.start.toLocalDate() == date }
    }

    private val info = ((mode.input as SelectAppointmentTime.ForService).service as SelectService.Output.Doctor).clinicDetails.let {
        when (it) {
            is SelectService.ClinicDetails.Location.Clinic -> it.info
            is SelectService.ClinicDetails.Location.WithGeo -> it.info
        }
    }
    private val mutableState = MutableStateFlow(State((mode.input as SelectAppointmentTime.ForService).service as SelectService.Output.Doctor))
    val state: StateFlow<State> = mutableState

    init {
        load()
    }

    /** Loads the free slots; the first day with one is chosen. */
    fun load() {
        mutableState.value = mutableState.value.copy(isLoading = true, error = null, slot = null)
        viewModelScope.launch {
            val type = mode.stepOutputsRegistry.requireOutput(SelectAppointmentType).appointmentType
            fetchSlots(info.doctorId, info.clinic.id, type, info.zoneId).fold(
                { slots -> mutableState.value = mutableState.value.copy(slots = slots, date = slots.firstOrNull()?.start?.toLocalDate(), isLoading = false) },
                { mutableState.value = mutableState.value.copy(isLoading = false, error = it.map()) },
            )
        }
    }

    fun selectDate(date: LocalDate) {
        mutableState.value = mutableState.value.copy(date = date, slot = null)
    }

    fun selectSlot(slot: Slot) {
        mutableState.value = mutableState.value.copy(slot = slot)
    }

    /** Hands the chosen slot to the flow; a slot taken meanwhile shows the server's message. */
    fun next() {
        val slot = state.value.slot ?: return
        mutableState.value = mutableState.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            val output = SelectAppointmentTime.Output(slot.start, slot.end, SelectService.Doctor(info.doctorId, ""), info.clinic)
            @Suppress("UNCHECKED_CAST")
            flow.getNextStep(mode.stepOutputsRegistry, FlowStepWithOutput(SelectAppointmentTime, output) as FlowStepWithOutput<StepOutput>).fold(
                {
                    mutableState.value = mutableState.value.copy(isLoading = false)
                    navigation.forwardTo(it.toDestination())
                },
                { mutableState.value = mutableState.value.copy(isLoading = false, error = it.map()) },
            )
        }
    }

    fun back() = navigation.navigateBack()
}

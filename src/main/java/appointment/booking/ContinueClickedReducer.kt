/*
 * Handles the continue tap on the time selection screen. It puts the tickets block's button into a
 * loading state and starts one background request, whose outcome comes back later as a view event.
 * When the tickets block is in error and a callback option is chosen, it asks the callback
 * repository for a callback. When a time slot is selected, it builds the chosen appointment time
 * and asks the flow interactor for the next booking step. Both paths cancel the job held in
 * placeRequestJob before storing the new one, so only the latest request stays live.
 */
package appointment.booking

import app.appointment.booking.AppointmentBookingFlowStep
import app.compat2.ErrorMappers
import app.launch.toResult
import app.appointment.navigation.toDestination
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.logging.logUnexpectedState
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import ctabutton.CtaButtonState
import errors.map
import interactor.CallbackRequestInteractor
import java.time.ZonedDateTime
import uikit.TicketSlot

internal fun SelectTimeViewModelImpl.reduce(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnContinueClicked): SelectTimeState = when (val tickets = state.ticketsBlockState) {
    is TicketsBlockState.Error -> when (val callbackBlock = tickets.callbackBlock) {
        is TicketsBlockState.Selection.Chosen -> {
            // The returned state only switches the button to loading; the request result reaches
            // the view model later as a separate event.
            val newState = state.copy(
                ticketsBlockState = tickets.copy(callbackBlock = callbackBlock.copy(ctaButtonState = CtaButtonState.Loading))
            )
            placeRequestJob?.cancel()
            placeRequestJob = toResult(
                { callbackRepository.requestCallback() },
                { toResultEvent(it) },
                { toFailureEvent(it) }
            )
            newState
        }
        is TicketsBlockState.Selection.Unchosen -> logUnexpectedState(state, event)
    }
    is TicketsBlockState.Unselected -> {
        val newState = state.copy(ticketsBlockState = tickets.copy(cta = CtaButtonState.Loading))
        val slots = tickets.tickets.filterIsInstance<TicketSlot.Available>()
        // first throws NoSuchElementException when no available slot has the Selected status, so
        // this branch depends on a slot being selected beforehand.
        val slot = slots.first { it.status == TicketSlot.Status.Selected }
        val time = slot.time
        // Combines the selected day with the slot's local time in the tickets block's zone. For
        // example, a 09:30 slot becomes 09:30 on that day at that zone's offset.
        val zoned = ZonedDateTime.of(state.requiredSelectedDate, time, tickets.timeZone.zoneId)
        val doctor = resolveDoctor(state)
        placeRequestJob?.cancel()
        placeRequestJob = launchForResult(
            {
                // The typed step output is widened to the FlowStepWithOutput<StepOutput> form that
                // getNextStep accepts; the cast is unchecked, hence the suppression.
                @Suppress("UNCHECKED_CAST")
                flowStepInteractor.getNextStep(
                    selectTimeMode.stepOutputsRegistry,
                    FlowStepWithOutput(
                        AppointmentBookingFlowStep.SelectAppointmentTime,
                        AppointmentBookingFlowStep.SelectAppointmentTime.Output(zoned, slot.dateTime, doctor, serviceInfo.clinic)
                    ) as FlowStepWithOutput<StepOutput>
                )
            },
            { AppointmentBookingViewModel.ViewEvent.OnNextFlowStepRetrieved(it.toDestination()) },
            { AppointmentBookingViewModel.ViewEvent.OnFailedToRetrieveNextFlowStep(it.map()) }
        )
        newState
    }
}

/** The doctor of the booking: a Selected or Fixed doctor as is, none when no doctor is chosen. */
private fun resolveDoctor(state: SelectTimeState): SelectService.Doctor? = when (val doctor = state.serviceBlockState.doctor) {
    DoctorOption.Selectable.NoDoctor -> null
    is DoctorOption.Selectable.Selected -> SelectService.Doctor(doctor.doctor.id, doctor.doctor.name)
    is DoctorOption.Fixed -> SelectService.Doctor(doctor.doctor.id, doctor.doctor.name)
    DoctorOption.Pickable.NoDoctor -> null
    is DoctorOption.Pickable.ChosenDoctor -> SelectService.Doctor(doctor.doctor.id, doctor.doctor.name)
}

/**
 * Passes the callback interactor's next step through unchanged inside the result event.
 */
private fun toResultEvent(it: CallbackRequestInteractor.NextStep): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnCallbackNextStepRetrieved(it)

/**
 * Maps the throwable through ErrorMappers before it reaches the view model as a failure event.
 */
private fun toFailureEvent(it: Throwable): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnCallbackRequestFailure(
    ErrorMappers.map(it)
)

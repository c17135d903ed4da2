/*
 * Drives the diagnostic time-selection screen. The initial state is built from the destination's
 * step registry and the provider's zone, and every event then passes through reduce. reduce either
 * returns a new state from the handler functions, or it navigates, or it starts a request.
 * Submitting marks the state as loading and launches send, whose outcome is mapped to an
 * Event.Send. Moving on asks the booking flow for the step after SelectTime and posts an
 * Event.Move. Both coroutine paths report back only through events, so state changes stay inside
 * the reducer.
 */
package app.selecttime

import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.navigation.toDestination
import app.diagnostic.SendRequest
import app.diagnostic.model.SendRequestBody
import errors.map
import app.flow.EmptyStepOutput
import app.flow.FlowStepWithOutput
import app.logging.Loggable
import app.logging.createLogger
import mvi.launchForResult
import app.navigation2.Navigator
import app.selecttime.SelectTimeViewModel.Event
import app.selecttime.handlers.changed
import app.selecttime.handlers.error
import app.selecttime.handlers.move
import app.selecttime.handlers.select
import app.ui.TimeZoneProvider
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination

class SelectTimeViewModelImpl(
    private val destination: Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime,
    private val flowStepInteractor: AppointmentBookingFlow,
    private val sendRequest: SendRequest,
    val navigation: Navigator<Destination>,
    val tzProvider: TimeZoneProvider,
) : SelectTimeViewModel(initialState = createInitialState(destination, tzProvider.zoneId)), Loggable by createLogger() {

    override val reducer: (SelectTimeState, Event) -> SelectTimeState = { state, event ->
        reduce(state, event)
    }

    private fun reduce(state: SelectTimeState, event: Event): SelectTimeState {
        // newState starts as the input, so branches that only navigate return the state unchanged.
        var newState = state
        when (event) {
            is Event.Ui.Changed -> newState = changed(state, event)
            is Event.Ui.Select -> newState = select(state, event)
            // send receives the state from before the loading flag is set. It reads only the
            // clinic, event date, times and doctor, so the flag plays no part in the request.
            Event.Ui.Submit -> {
                newState = state.copy(isLoading = true)
                send(state = state)
            }
            is Event.Send -> newState = error(state = state, event = event)
            // Cancel and Back behave the same way. Each pops the navigator and leaves the state as
            // it was.
            Event.Ui.Cancel -> navigation.navigateBack()
            Event.Ui.Back -> navigation.navigateBack()
            is Event.Move -> newState = move(state, event)
        }
        return newState
    }

    /**
     * A failure is mapped into MoveError rather than thrown, so the reducer decides what the
     * screen shows.
     */
    fun moveToNextFlowStep() = viewModelScope.launch {
        val event = flowStepInteractor
            .getNextStep(
                destination.stepOutputsRegistry,
                FlowStepWithOutput(
                    step = AppointmentBookingFlowStep.DiagnosticLite.SelectTime,
                    output = EmptyStepOutput,
                )
            )
            .fold(
                onSuccess = { destination -> Event.Move.MoveSuccess(destination.toDestination()) },
                onFailure = { cause -> Event.Move.MoveError(error = cause.map()) }
            )
        // The outcome reaches the state only by going through the reducer.
        sendEvent(event)
    }

    /**
     * The clinic's output must already be in the registry; start and end share the same date and
     * the provider's zone.
     */
    fun send(state: SelectTimeState) = launchForResult(
        task = {
            val id = state.clinic.id

            val startTime = combineDateTime(
                time = state.event.eventTime.startTime,
                date = state.event.date,
                zoneId = tzProvider.zoneId
            )

            val endTime = combineDateTime(
                time = state.event.eventTime.endTime,
                date = state.event.date,
                zoneId = tzProvider.zoneId
            )
            val doctorId = state.doctor

            // Only the time window and the doctor are filled in; the other fields stay empty
            val resultData = SendRequestBody(null, startTime, endTime, null, null, null, null, doctorId)
            sendRequest(id, resultData)
        },
        onSuccess = { Event.Send.Success },
        onError = { cause -> Event.Send.Error(error = cause.map()) },
    )
}

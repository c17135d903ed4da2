/*
 * Handles the appointment type choice in the booking flow, using a reducer that maps each UI
 * action to a new state and may navigate or send an effect. Choosing a type marks the screen as
 * loading and starts moveToNextFlowStep, which resolves the next destination asynchronously
 * through launchForResult. Its success and failure results are turned into DestinationEvent and
 * ErrorEvent actions. The reducer handles those actions by navigating forward or showing an error,
 * and by clearing the loading flag. The step outputs registry carried by the destination is read
 * and extended as the flow advances.
 */
package app.clinic.select

import app.flow.FlowStepWithOutput
import app.navigation2.Navigator
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep.BelsaTra
import app.appointment.booking.AppointmentBookingFlowStep.BelsaTraData
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.Selection
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.Selection.Appointment
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.Selection.BelsaTraSelection
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.Selection.Range
import booking.core.StartBelsaTraFlow
import errors.toUiError
import flownavigation.toDestination
import logging.Loggable
import logging.createLoggable
import me.ondoc.patient.core.navigation.Destination
import opinionnavigation.toOpinionDestination
import presenter.launchForResult

internal class AppointmentTypeSelectionViewModelImpl(
    private val destination: Destination.AppointmentBooking.SelectAppointmentType,
    private val appointmentFlowStepInteractor: AppointmentBookingFlow,
    private val startBelsaTraFlow: StartBelsaTraFlow,
    private val navigation: Navigator<Destination>
) : StoreViewModel(
    initialState = AppointmentTypeSelectionState(destination.availableTypes, false)
), Loggable by createLoggable() {
    /**
     * Side effects such as navigation and effects run inside the reducer, and each branch still
     * returns a state; going back returns the state unchanged.
     */
    override val reducer: (AppointmentTypeSelectionState, Action) -> AppointmentTypeSelectionState =
        { state, event -> when (event) {
            OnBackClicked -> {
                navigation.navigateBack()
                state
            }
            is OnTypeSelected -> {
                moveToNextFlowStep(event.type)
                // Loading turns on as soon as a type is picked and stays on until a
                // DestinationEvent or ErrorEvent arrives.
                state.copy(isLoading = true)
            }
            is Action.DestinationEvent -> {
                navigation.forward(event.destination)
                state.copy(isLoading = false)
            }
            is Action.ErrorEvent -> {
                sendEffect(Effect.ShowError(event.error))
                state.copy(isLoading = false)
            }
        } }

    /**
     * Appointment and BelsaTraSelection both add their output to the shared registry through
     * nextStep and map the resulting step to a destination, while Range starts a separate flow and
     * maps its result to an opinion destination.
     */
    private fun moveToNextFlowStep(selectedType: Selection) = launchForResult(
        {
            when (selectedType) {
                is Appointment -> {
                    appointmentFlowStepInteractor.nextStep(destination.stepOutputsRegistry, FlowStepWithOutput(SelectAppointmentType, SelectAppointmentType.Output(appointmentType = selectedType.appointmentType)))
                        .map { it.toDestination() }
                }
                is BelsaTraSelection -> {
                    // Records the opinion choice as the BelsaTra step output within the same
                    // booking flow.
                    appointmentFlowStepInteractor.nextStep(destination.stepOutputsRegistry, FlowStepWithOutput(BelsaTra.Step, BelsaTra.Step.Output(selectedType.value)))
                        .map { it.toDestination() }
                }
                is Range -> {
                    // A range depends on an earlier BelsaTraData output in the registry and
                    // leaves the booking flow for the opinion flow.
                    val opinionChoice = destination.stepOutputsRegistry.requireOutput(BelsaTraData).output.value
                    // The start and end of the range are passed together with the choice recorded
                    // earlier, so this branch depends on a BelsaTraData output already being in
                    // the registry.
                    startBelsaTraFlow.start(selectedType.start, selectedType.end, opinionChoice)
                        .map { it.toOpinionDestination() }
                }
            }
        },
        {
            // A resolved destination comes back as an action, so navigation happens in the
            // reducer.
            Action.DestinationEvent(destination = it)
        },
        {
            // A failure is converted to a UI error before it reaches the reducer as an ErrorEvent.
            Action.ErrorEvent(it.toUiError())
        }
    )
}

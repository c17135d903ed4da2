/*
 * Drives the appointment confirmation step. It builds its initial state from the destination, the
 * API base URL and the time zone, and on creation checks terms for Regular and Special
 * appointments. Async work goes through launchResult, whose success and failure callbacks turn
 * results into ConfirmEvents. The reducer routes each event by family to the matching reduce
 * overload on the view model. fetchNextStep asks the booking flow for the step after confirmation.
 */
package appointment.confirm

import app.appointment.navigation.toDestination
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput
import config.ApiBaseUrl
import doctors.AppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Doctor
import errors.toErrorMessage
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import mvi.launchResult
import terms.UnacceptedTerms
import usecases.ConfirmAppointmentUseCase
import usecases.FetchAppointmentTermsUseCase

class AppointmentConfirmationViewModel(
    val baseUrl: ApiBaseUrl,
    val tzProvider: TimeZoneProvider,
    val destination: Destination.AppointmentBooking.ConfirmAppointmentDestination,
    val flowStepInteractor: AppointmentBookingFlow,
    val confirmAppointment: ConfirmAppointmentUseCase,
    val fetchAppointmentTerms: FetchAppointmentTermsUseCase,
    val navigation: Navigator<Destination>,
) : AppointmentConfirmStore(
    initialState(
        destination,
        baseUrl,
        tzProvider.zoneId,
    )
), Loggable by loggable() {

    /**
     * This property is assigned before the init block below, because Kotlin runs initializers in
     * declaration order, so it is in place before checkInitialStep starts its work.
     */
    override val reducer: (AppointmentConfirmState, ConfirmEvent) -> AppointmentConfirmState =
        { state, event -> reduce(this, state, event) }

    init {
        checkInitialStep()
    }

    fun checkInitialStep() {
        when (destination.input.appointmentType) {
            AppointmentType.Regular,
            AppointmentType.Special -> checkTermsAcceptance(destination.input.doctor)
            // terms are not checked for this appointment type
            AppointmentType.Other -> Unit
        }
    }

    /**
     * Fetches terms for the destination's clinic and the given doctor's id, or a null id when
     * there is no doctor. Success yields TermsResult.Loaded, which carries the same doctor, and
     * any Throwable yields TermsResult.LoadFailed.
     */
    fun checkTermsAcceptance(doctor: Doctor?) {
        launchResult(
            scope = this,
            task = {
                fetchAppointmentTerms.fetch(
                    destination.clinic.id,
                    doctor?.id,
                )
            },
            onSuccess = {
                termsLoadedEvent(doctor, it)
            },
            onError = { termsLoadFailedEvent(it) }
        )
    }

    /**
     * Passes this step's output, together with the step registry from the destination, to the
     * booking flow to find the next step. The wrapper is cast to FlowStepWithOutput<StepOutput>
     * because getNextStep takes the general output type.
     */
    fun fetchNextStep(output: FlowStepOutput) = launchResult(
        scope = this,
        task = {
            @Suppress("UNCHECKED_CAST")
            flowStepInteractor.getNextStep(
                destination.stepOutputsRegistry,
                FlowStepWithOutput(
                    AppointmentBookingFlowStep.ConfirmAppointment,
                    output
                ) as FlowStepWithOutput<StepOutput>
            )
        },
        onSuccess = { appointmentLoadedEvent(it) },
        onError = { appointmentLoadFailedEvent(it) },
    )

    companion object {

        private fun termsLoadedEvent(
            doctor: Doctor?,
            unacceptedTerms: UnacceptedTerms?
        ) =
            ConfirmEvent.TermsResult.Loaded(unacceptedTerms, doctor)

        // Failures are turned into message strings here, so the events carry text rather than the
        // Throwable.
        private fun termsLoadFailedEvent(it: Throwable) =
            ConfirmEvent.TermsResult.LoadFailed(it.toErrorMessage())

        // Converts the resolved next flow step into a navigation Destination for
        // LoadResult.Loaded.
        private fun appointmentLoadedEvent(it: NextFlowStep<out StepInput, out StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>) =
            ConfirmEvent.LoadResult.Loaded(
                it.toDestination()
            )

        private fun appointmentLoadFailedEvent(it: Throwable) =
            ConfirmEvent.LoadResult.LoadFailed(it.toErrorMessage())

        // The exhaustive when over the four sealed families picks the overload whose event type
        // matches the smart-cast event.
        private fun reduce(
            vm: AppointmentConfirmationViewModel,
            state: AppointmentConfirmState,
            event: ConfirmEvent,
        ): AppointmentConfirmState = when (event) {
            is ConfirmEvent.UserAction -> vm.reduce(state, event)
            is ConfirmEvent.LoadResult -> vm.reduce(state, event)
            is ConfirmEvent.BookingResult -> vm.reduce(state, event)
            is ConfirmEvent.TermsResult -> vm.reduce(state, event)
        }

    }

}

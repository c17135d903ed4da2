/*
 * Drives the phone step of a booking flow: the user edits a country prefix and a number, and
 * Continue submits the full number through PatientSecurityInteractor. A BIND_NEW response opens
 * the code screen and starts listening for its confirmation result. User input, async results and
 * the two external event streams all arrive as ConfirmPhoneEvent values in stateReducer, which
 * returns the new PhoneConfirmation and also starts navigation, effects and coroutines. After
 * confirmation, the next step comes from the appointment or BelsaTra interactor, chosen by the
 * destination's flow type, and that step replaces the current screen.
 */
package confirmphone

import androidx.lifecycle.viewModelScope
import app.appointment.booking.AppointmentBookingFlow
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.navigation.toDestination as toAppointmentDestination
import app.confirmation.ConfirmationEventsDispatcher.ConfirmationEvent
import app.confirmation.ConfirmationEventsSource
import app.countrycode.CountryCodeEventsSource
import app.countrycode.CountryCodeSelection
import errors.toErrorMessage
import app.family.PatientSecurityInteractor
import app.flow.EmptyStepOutput
import app.flow.FlowStepWithOutput
import app.flow.FlowType
import app.launcher.launchWithToast
import app.logger.Loggable
import app.logger.createLogger
import app.logging.logUnexpectedState
import app.navigation2.Navigator
import ctabutton.CtaButtonState
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import belsatra.toDestination
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEffect
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.ConfirmationReceived
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.CountryCodeChanged
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.ErrorEvent
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.NavigateEvent
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.UpdatePhoneError
import confirmphone.ConfirmPhoneBaseViewModel.ConfirmPhoneEvent.UpdatePhoneSuccess
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.RequiredAction

/**
 * The form starts with prefix "+7", an empty number and a Continue button in StatusNone.
 */
internal class ConfirmationPhoneViewModelImpl(
    private val destination: Destination.AppointmentBooking.ConfirmPhoneDestination,
    private val navigation: Navigator<Destination>,
    private val appointmentFlowInteractor: AppointmentBookingFlow,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val patientSecurityInteractor: PatientSecurityInteractor,
    private val confirmationEventsSource: ConfirmationEventsSource,
    private val countryCodeEventsSource: CountryCodeEventsSource,
) : ConfirmPhoneBaseViewModel(
    initialState = PhoneConfirmation(
        prefix = "+7",
        phone = "",
        continueButtonState = CtaButtonState.StatusNone,
        isReadOnlyForm = false,
        isPhoneAlreadyConfirmed = false
    )
), Loggable by createLogger() {

    /**
     * Holds the running confirmation listener; it stays null until the first BIND_NEW response.
     */
    private var confirmationJob: Job? = null

    /**
     * Each branch returns the next state, and some branches also act on the event, so async
     * outcomes come back later as separate events.
     */
    override val stateReducer: (PhoneConfirmation, ConfirmPhoneEvent) -> PhoneConfirmation = { state, event ->
        when (event) {
            BackEvent -> {
                navigation.navigateBack()
                state
            }
            is PhoneChangedEvent -> {
                // Editing the number clears the confirmed flag, so a changed number must be
                // verified again; a blank or whitespace-only number keeps the button in
                // StatusNone.
                state.copy(
                    phone = event.phone,
                    isPhoneAlreadyConfirmed = false,
                    continueButtonState = if (event.phone.isBlank()) CtaButtonState.StatusNone else CtaButtonState.Enabled
                )
            }
            // The form is locked and the button shows Loading until a success, error or navigation
            // event unlocks it.
            ContinueEvent -> {
                state.copy(
                    continueButtonState = CtaButtonState.Loading,
                    isReadOnlyForm = true
                ).also {
                    // An already confirmed number skips editPhone and goes straight to the next
                    // flow step, for example when an earlier attempt to fetch that step failed.
                    if (state.isPhoneAlreadyConfirmed) {
                        fetchNextScreen()
                    } else {
                        updatePhone(state.fullPhone)
                    }
                }
            }
            is UpdatePhoneSuccess -> {
                // Only BIND_NEW leads to the code screen; UNBIND_OLD is logged as unexpected and
                // nothing else happens.
                when (event.requiredAction) {
                    RequiredAction.EDIT_FLOW_ACTION_UNBIND_OLD -> logUnexpectedState(state, event)
                    RequiredAction.EDIT_FLOW_ACTION_BIND_NEW -> {
                        // Listening starts before navigation so that the result from the code
                        // screen reaches this view model.
                        listenForConfirmationEvents()
                        navigation.forwardTo(
                            Destination.AppointmentBooking.ConfirmPhoneCodeDestination(state.fullPhone)
                        )
                        // The form is unlocked here, so it is editable again if the user returns
                        // from the code screen without confirming.
                        state.copy(
                            continueButtonState = CtaButtonState.Enabled,
                            isReadOnlyForm = false
                        )
                    }
                }
            }
            is UpdatePhoneError -> {
                // The failure message is shown as an effect, and the form is unlocked for another
                // attempt.
                sendEffect(ConfirmPhoneEffect.ShowError(event.error))
                state.copy(
                    continueButtonState = CtaButtonState.Enabled,
                    isReadOnlyForm = false
                )
            }
            is ConfirmationReceived -> {
                // Only Confirmed moves the flow forward; Cancelled keeps the already unlocked
                // form, and Other is logged.
                when (event.action) {
                    ConfirmationEvent.Action.Confirmed -> {
                        // Setting isPhoneAlreadyConfirmed means that, if this fetch fails, the
                        // next Continue retries only the fetch and does not resubmit the number.
                        fetchNextScreen()
                        state.copy(
                            continueButtonState = CtaButtonState.Loading,
                            isReadOnlyForm = true,
                            isPhoneAlreadyConfirmed = true
                        )
                    }
                    ConfirmationEvent.Action.Other -> logUnexpectedState(state, event)
                    ConfirmationEvent.Action.Cancelled -> state
                }
            }
            is CountryCodeChanged -> {
                // A picked code replaces the prefix and resets the confirmed flag; a dismissed
                // picker changes nothing.
                when (val selection = event.selection) {
                    is CountryCodeSelection.Selected -> state.copy(prefix = selection.code, isPhoneAlreadyConfirmed = false)
                    CountryCodeSelection.Dismissed -> state
                }
            }
            is NavigateEvent -> {
                // Replace the current screen with the next step
                navigation.navigateBack()
                navigation.forwardTo(event.destination)
                // The form is unlocked after navigation, so it is usable if this screen is shown
                // again.
                state.copy(continueButtonState = CtaButtonState.Enabled, isReadOnlyForm = false)
            }
            is ErrorEvent -> {
                // The confirmed flag is kept here, so a retry with Continue only repeats the next
                // step request.
                sendEffect(ConfirmPhoneEffect.ShowError(event.error))
                state.copy(continueButtonState = CtaButtonState.Enabled, isReadOnlyForm = false)
            }
        }
    }

    /**
     * The country code collection lasts as long as viewModelScope.
     */
    init {
        listenForCountryCodeSelections()
    }

    /**
     * The number that was sent is passed along with the success event, and a failure is turned
     * into a displayable message.
     */
    private fun updatePhone(phone: String) = viewModelScope.launch {
        patientSecurityInteractor.editPhone(phone)
            .fold(
                onSuccess = { sendEvent(UpdatePhoneSuccess(phone, it.requiredAction)) },
                onFailure = { sendEvent(UpdatePhoneError(it.toErrorMessage())) }
            )
    }

    /**
     * Both interactors receive the saved step outputs and ConfirmPhone as the current step with an
     * empty output; the result is mapped to a Destination, then to NavigateEvent on success or
     * ErrorEvent on failure.
     */
    private fun fetchNextScreen(): Job = launchWithToast(
        block = {
            when (destination.flowType) {
                FlowType.AppointmentBooking ->
                    appointmentFlowInteractor.getNextStep(
                        stepOutputsRegistry = destination.stepOutputsRegistry,
                        currentStepWithOutput = FlowStepWithOutput(
                            step = AppointmentBookingFlowStep.ConfirmPhone,
                            output = EmptyStepOutput
                        )
                    ).map { it.toAppointmentDestination() }
                FlowType.BelsaTra ->
                    belsaTraFlowInteractor.nextStep(
                        previousStepsOutputs = destination.stepOutputsRegistry,
                        currentStep = FlowStepWithOutput(
                            step = BookingStep.ConfirmPhone,
                            output = EmptyStepOutput
                        )
                    ).map { it.toDestination() }
            }
        },
        onSuccess = { NavigateEvent(it) },
        onError = { ErrorEvent(it.toErrorMessage()) }
    )

    private fun listenForConfirmationEvents() {
        // Only one confirmation listener is kept alive at a time
        confirmationJob?.cancel()
        // Every BIND_NEW response calls this method; cancelling the previous job keeps repeated
        // submissions from stacking collectors and delivering duplicate ConfirmationReceived
        // events.
        confirmationJob = confirmationEventsSource.events()
            .filterIsInstance<ConfirmationEvent.Action>()
            .onEach { sendEvent(ConfirmationReceived(it)) }
            .launchIn(viewModelScope)
    }

    /**
     * Every emitted selection, including a dismissal, becomes a CountryCodeChanged event.
     */
    private fun listenForCountryCodeSelections() {
        countryCodeEventsSource.events()
            .onEach { sendEvent(CountryCodeChanged(it)) }
            .launchIn(viewModelScope)
    }
}

/*
 * Drives the doctor picker. The doctor list is built once from the destination, and every
 * dispatched event passes through one reducer that returns the next state. Picking a doctor starts
 * a request for the next booking step and turns the blocking loader on. The request's outcome
 * comes back as an event that either navigates forward or emits an error effect, and both of these
 * clear the loader.
 */
package app.doctor.select

import app.doctor.select.SelectDoctorViewModel.Effect.ShowGeneralError
import app.doctor.select.SelectDoctorViewModel.Event.OnFailedToRetrieveNextFlowStep
import app.doctor.select.SelectDoctorViewModel.Event.OnNextFlowStepRetrieved
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.navigation2.Navigator
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import stepmapping.toDestination
import doctors.DoctorCatalog
import errors.toUserMessage
import logging.Loggable
import logging.createLogger
import store.postMayFailResult2
import kotlinx.coroutines.Job
import doctormapping.toDoctorInfo
import me.ondoc.data.models.NameFormat
import me.ondoc.patient.core.navigation.Destination
import localization.LocaleProvider
import config.ApiBaseUrl

internal class SelectDoctorViewModelImpl(
    private val destination: Destination.BelsaTra.SelectDoctorDestination,
    private val navigation: Navigator<Destination>,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val baseUrl: ApiBaseUrl,
    private val localeProvider: LocaleProvider,
) : SelectDoctorViewModel(initialState(destination, baseUrl, localeProvider)),
    Loggable by createLogger() {

    /**
     * Returns the next state for each event and also runs that event's side effect, such as
     * navigating, starting the request or emitting an effect.
     */
    private val reducer: (SelectDoctorState, Event) -> SelectDoctorState = { state, event ->
        when (event) {
            BackClicked -> {
                navigation.navigateBack()
                state
            }
            is DoctorSelected -> {
                fetchNextStep(event.doctor)
                // The loader stays on until one of the two outcome events below clears it.
                state.copy(isBlockingLoading = true)
            }
            is OnFailedToRetrieveNextFlowStep -> {
                // On failure the user stays on this screen, sees the error and can pick again.
                emit(ShowGeneralError(event.cause))
                state.copy(isBlockingLoading = false)
            }
            is OnNextFlowStepRetrieved -> {
                navigation.forwardTo(event.nextScreen)
                state.copy(isBlockingLoading = false)
            }
        }
    }

    /**
     * Every dispatched event is applied to mutableState through this wrapper around reducer.
     */
    private val serialReducer = mvi.SerialReducer(mutableState) { state, event: Event -> reducer(state, event) }

    override fun dispatch(action: Event) = serialReducer.reduce(action)

    /**
     * Sends the outputs of the steps already done, plus this step's output (the chosen doctor), to
     * the interactor. A success becomes OnNextFlowStepRetrieved carrying its destination, and any
     * thrown error becomes OnFailedToRetrieveNextFlowStep carrying a user-facing message.
     */
    private fun fetchNextStep(doctor: DoctorCatalog.DoctorCatalogEntry.DoctorInfo): Job {
        return postMayFailResult2(
            mayFail = {
                belsaTraFlowInteractor
                    .nextStep(
                        previousStepsOutputs = destination.stepOutputsRegistry,
                        currentStep = FlowStepWithOutput(
                            BookingStep.SelectDoctor,
                            BookingStep.SelectDoctor.SelectDoctorOutput(doctor),
                        ),
                    )
            },
            onSuccess = ::mapNextFlowStep,
            onFailure = ::mapFailure,
        )
    }

    private fun mapNextFlowStep(nextFlowStep: NextFlowStep<*, *, *>) = OnNextFlowStepRetrieved(nextFlowStep.toDestination())
    private fun mapFailure(throwable: Throwable) = OnFailedToRetrieveNextFlowStep(throwable.toUserMessage())
}

/**
 * Runs during construction. It converts each doctor of the destination using the API base URL, the
 * current locale and full-name formatting, and an empty list gives an empty picker. The loader
 * starts off.
 */
private fun initialState(
    destination: Destination.BelsaTra.SelectDoctorDestination,
    baseUrl: ApiBaseUrl,
    localeProvider: LocaleProvider,
): SelectDoctorState {
    val doctors = destination.doctors.map {
        it.toDoctorInfo(
            apiBaseUrl = baseUrl.url(),
            locale = localeProvider.locale(),
            nameFormat = NameFormat.FullName,
        )
    }
    return SelectDoctorState(
        doctors = doctors,
        isBlockingLoading = false,
    )
}

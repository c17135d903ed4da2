/*
 * Starts appointment booking for a chosen clinic and navigates to the first booking step. A
 * ClinicSelectedAction sets loading and launches the booking use case. Its outcome is mapped to a
 * Result action, which clears loading and either forwards navigation or emits a ShowMessage
 * effect.
 */
package clinics.overview

import analytics.AnalyticsEvent
import app.appointment.navigation.toDestination
import app.navigation.destinations.AnalyticsScreens
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.navigation2.Navigator
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartAppointmentBookingUseCase
import errors.map
import kotlinx.coroutines.Job
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import launcher.ResultLauncher

class ClinicsOverviewViewModel(
    private val startAppointmentBookingFromClinic: StartAppointmentBookingUseCase,
    private val navigation: Navigator<Destination>,
    private val destination: Destination,
) : ClinicsOverviewStore(ClinicsOverviewStore.State(isLoading = false)),
    Loggable by loggable() {

    /**
     * The reducer delegates to reduce, which also starts work and triggers navigation as it
     * handles actions.
     */
    override val reducer: (State, Action) -> State = { state, action -> reduce(state, action) }

    /**
     * The use case receives the clinic id, two null arguments and analytics data naming the screen
     * derived from this view model's destination. onEach and onError turn each outcome into a
     * Result action.
     */
    fun startBookingFlowForParticularClinic(clinicId: Long): Job {
        return ResultLauncher.launch(
            scope = this,
            call = {
                startAppointmentBookingFromClinic(
                    clinicId,
                    null,
                    null,
                    ScreenArgs(AnalyticsScreens.of(destination)),
                    AnalyticsEvent.BookingStarted.Origin.FromScreen(AnalyticsScreens.of(destination)),
                )
            },
            onEach = { mapSuccess(it) },
            onError = { mapFailure(it) },
        )
    }

    /**
     * Converts the next flow step into the destination that navigation should forward to.
     */
    private fun mapSuccess(step: NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>): Action =
        Action.Result.Success(nextStepDestination = step.toDestination())

    /**
     * The throwable is reduced to a message string through map().
     */
    private fun mapFailure(cause: Throwable): Action =
        Action.Result.Failure(cause = cause.map())

    private fun reduce(state: State, action: Action): State {
        // Action is sealed, so this when must cover every implementation, including
        // ClinicSelectedAction declared in this package. Adding a new action requires a branch
        // here.
        return when (action) {
            is ClinicSelectedAction -> {
                // The launched job is not kept, and loading is set before its result arrives.
                startBookingFlowForParticularClinic(clinicId = action.clinicId)
                state.copy(isLoading = true)
            }
            is Action.Result -> {
                when (action) {
                    is Action.Result.Success -> navigation.forwardTo(destination = action.nextStepDestination)
                    is Action.Result.Failure -> sendSideEffect(Effect.ShowMessage(action.cause))
                }
                // Loading is cleared on both success and failure.
                state.copy(isLoading = false)
            }
        }
    }
}

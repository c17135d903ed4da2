package clinics.overview

import app.appointment.navigation.FlowDestinationMapper
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.navigation2.Navigator
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.ScreenArgs
import app.appointment.booking.StartAppointmentBookingUseCase
import booking.BookingEntry
import destinations.ClassReferenceUtils
import destinations.DestinationSources
import errormapping.ErrorMappers
import kotlinx.coroutines.Job
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import mvi.ResultLauncher

class ClinicsOverviewViewModel(
    private val startAppointmentBookingFromClinic: StartAppointmentBookingUseCase,
    private val navigation: Navigator<Destination>,
    private val destination: Destination,
) : ClinicsOverviewStore(ClinicsOverviewStore.State(isLoading = false)),
    Loggable by loggable() {

    /**
     * The reducer also starts work: a ClinicSelectedAction launches booking, and the Result that
     * follows ends loading.
     */
    override val reducer: (State, Action) -> State = { state, action -> reduce(state, action) }

    /**
     * Runs in this store's scope. The outcome is mapped to a Result action, either Success or
     * Failure.
     */
    fun startBookingFlowForParticularClinic(clinicId: Long): Job {
        return ResultLauncher.launch(
            scope = this,
            launch = {
                startAppointmentBookingFromClinic.startFromClinic(
                    clinicId,
                    null,
                    null,
                    ScreenArgs(screen = ClassReferenceUtils.screenName(destination::class)),
                    BookingEntry.Origin.Screen.FromDestination(DestinationSources.sourceOf(destination)),
                )
            },
            onSuccess = { mapSuccess(it) },
            onFailure = { mapFailure(it) },
        )
    }

    private fun mapSuccess(step: NextFlowStep<out StepInput, out StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>): Action =
        Action.Result.Success(nextStepDestination = FlowDestinationMapper.toDestination(step))

    /**
     * Failure carries a mapped message string, not the Throwable.
     */
    private fun mapFailure(cause: Throwable): Action =
        Action.Result.Failure(cause = ErrorMappers.toMessage(cause))

    private fun reduce(state: State, action: Action): State {
        return when (action) {
            is ClinicSelectedAction -> {
                startBookingFlowForParticularClinic(clinicId = action.clinicId)
                state.copy(isLoading = true)
            }
            is Action.Result -> {
                // Success navigates to the next flow step, and Failure shows the message as an
                // effect. Both set isLoading back to false.
                when (action) {
                    is Action.Result.Success -> navigation.forwardTo(destination = action.nextStepDestination)
                    is Action.Result.Failure -> sendEffect(Effect.ShowMessage(action.cause))
                }
                state.copy(isLoading = false)
            }
        }
    }
}

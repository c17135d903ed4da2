/*
 * Declares the event and effect types for the confirmation store and fixes them as the Store's
 * event and effect type parameters. The events split into user actions and the results of loading
 * the next step, booking and fetching terms.
 */
package appointment.confirm

import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Doctor
import me.ondoc.patient.core.navigation.Destination
import mvi.Store
import terms.UnacceptedTerms

abstract class AppointmentConfirmStore(
    initialState: AppointmentConfirmState
) : Store<AppointmentConfirmState, AppointmentConfirmStore.ConfirmEvent, AppointmentConfirmStore.ConfirmEffect>(
    initialState
) {
    /**
     * Effects are kept in their own Store type parameter, apart from state; ShowGeneralError
     * carries a ready-made message string.
     */
    interface ConfirmEffect {
        data class ShowGeneralError(val cause: String): ConfirmEffect
    }

    /**
     * Each event belongs to one of four sealed families, and the view model's reducer matches
     * exactly these families in an exhaustive when, so a new direct subclass must be added there
     * too.
     */
    sealed class ConfirmEvent {

        sealed class UserAction : ConfirmEvent() {
            data object OnConfirmAppointmentClicked : UserAction()
            data object OnRetryClicked : UserAction()
            data object OnReadTermsClicked : UserAction()
            data object OnBackClicked : UserAction()
            data class OnTermsAcceptanceUpdated(val isAccepted: Boolean) : UserAction()
        }

        sealed class LoadResult : ConfirmEvent() {
            data class LoadFailed(val cause: String) : LoadResult()
            /**
             * Carries the destination of the flow step that follows confirmation.
             */
            data class Loaded(val nextStepDestination: Destination) : LoadResult()
        }

        sealed class BookingResult : ConfirmEvent() {
            data class Booked(val appointment: FlowStepOutput.Available) : BookingResult()
            data class FailedToBook(val cause: Throwable) : BookingResult()
        }

        sealed class TermsResult : ConfirmEvent() {
            /**
             * Pairs the possibly null unaccepted terms with the doctor the terms were fetched for,
             * which may also be null.
             */
            data class Loaded(val unacceptedTerms: UnacceptedTerms?, val doctor: Doctor?) : TermsResult()
            data class LoadFailed(val cause: String) : TermsResult()
        }
    }
}

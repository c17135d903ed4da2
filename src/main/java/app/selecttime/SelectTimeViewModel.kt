package app.selecttime

import app.selecttime.SelectTimeViewModel.Event
import me.ondoc.patient.core.navigation.Destination
import mvi.Store

/** The diagnostic's time step: the window the patient asks the clinic for, and its request. */
abstract class SelectTimeViewModel(initialState: SelectTimeState) : Store<SelectTimeState, Event, Nothing>(initialState) {

    fun sendEvent(event: Event) = dispatch(event)

    sealed interface Event {
        sealed interface Ui : Event {
            /** The window's start and end, as typed. */
            data class Changed(val startTime: String, val endTime: String) : Ui

            /** The day, as typed. */
            data class Select(val date: String) : Ui

            data object Submit : Ui
            data object Cancel : Ui
            data object Back : Ui
        }

        /** How the request ended. */
        sealed interface Send : Event {
            data object Success : Send
            data class Error(val error: String) : Send
        }

        /** The flow's next step after the request. */
        sealed interface Move : Event {
            data class MoveSuccess(val destination: Destination) : Move
            data class MoveError(val error: String) : Move
        }
    }
}

/** The clinic asked, the city's zone, the doctor (none for a diagnostic), the window, and the request's state. */
data class SelectTimeState(
    val clinic: xi0.Clinic,
    val clinicTimeZone: clinic.ClinicTimeZone,
    val doctor: Long?,
    val event: DateState,
    val isLoading: Boolean,
    val error: String? = null,
)

/** The day ([date], longDate's form) and the window on it. */
data class DateState(
    val date: String,
    val eventTime: TimeState,
)

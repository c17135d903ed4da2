package app.clinic.select

import android.os.Parcelable
import me.ondoc.patient.core.navigation.Destination
import mvi.Store

/** The appointment type screen's state: the types offered, and whether the choice is being sent. */
data class AppointmentTypeSelectionState(val availableTypes: List<Parcelable>, val isLoading: Boolean)

/** What the appointment type screen's view model takes: the screen's [AppointmentTypeViewModel.Event]s and the step's answers. */
sealed interface Action {
    /** The flow's next screen. */
    data class DestinationEvent(val destination: Destination) : Action

    /** The choice failed; [error] is the message to show. */
    data class ErrorEvent(val error: String) : Action
}

sealed interface Effect {
    data class ShowError(val error: String) : Effect
}

/** The appointment type screen's store. */
abstract class StoreViewModel(
    initialState: AppointmentTypeSelectionState,
) : Store<AppointmentTypeSelectionState, Action, Effect>(initialState) {
    fun sendEffect(effect: Effect) = sendSideEffect(effect)
}

object AppointmentTypeViewModel {
    /** What the user does on the screen. */
    sealed interface Event : Action
}

data object OnBackClicked : AppointmentTypeViewModel.Event

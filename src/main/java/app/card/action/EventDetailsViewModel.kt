package app.card.action

import eventcard.EventAction
import eventcard.EventCardState
import mvi.Store

/**
 * An event's details: its card, built from the event as the server gives it, and the user's
 * actions on it.
 */
abstract class EventDetailsViewModel :
    Store<EventCardState, EventDetailsViewModel.Action, EventDetailsViewModel.Effect>(EventCardState.Loading) {

    sealed interface Action {
        /** The event came in (or did not). */
        data class Load(val load: EventAction.Ui.Load) : Action

        data object Cancel : Action

        data object Pay : Action

        data object AddToCalendar : Action

        data object ContactClinic : Action

        /** Opens the event editor on this event. */
        data object Edit : Action

        data object Back : Action

        data class Failed(val error: Throwable) : Action
    }

    sealed interface Effect {
        /** Opens the device's calendar with a new entry for the event. */
        data class AddToCalendar(val title: String, val state: AddToCalendarState) : Effect

        /** Dials the clinic. */
        data class Call(val phone: String) : Effect

        data class ShowError(val message: String) : Effect
    }
}

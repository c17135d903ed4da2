package app.confirmation

import app.confirmation.ConfirmationEventsDispatcher.ConfirmationEvent
import kotlinx.coroutines.flow.Flow

/** How the code screens ended, for the screen that opened them. */
interface ConfirmationEventsSource {
    fun events(): Flow<ConfirmationEvent>
}

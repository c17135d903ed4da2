package app.confirmation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Passes a code screen's outcome to whoever listens at that moment; with no listener it is
 * dropped. One instance is shared by the code screens and the screens that open them.
 */
class ConfirmationEventsDispatcher : ConfirmationEventsSource {
    private val events = MutableSharedFlow<ConfirmationEvent>(extraBufferCapacity = 8)

    fun onEvent(event: ConfirmationEvent) {
        events.tryEmit(event)
    }

    override fun events(): Flow<ConfirmationEvent> = events

    sealed interface ConfirmationEvent {
        /** The code was confirmed, the screen closed another way, or it was cancelled. */
        enum class Action : ConfirmationEvent { Confirmed, Other, Cancelled }
    }

    /** How a document's signing code screen or a sign-in code screen ended. */
    sealed interface Event : ConfirmationEvent {
        enum class ByDocument : Event { Confirmed, Close }
        enum class SignByEmailOrPhone : Event { LoginConfirmed, RegistrationConfirmed, Close }
    }
}

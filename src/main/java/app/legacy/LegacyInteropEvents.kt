package app.legacy

import app.home.LegacyHomeScreenEvent
import app.home.ResetScrollEvent
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The home screen's requests to the root. */
interface LegacyInteropEventsSource {
    fun flow(): Flow<LegacyHomeScreenEvent>
}

/** Tells the home screen to scroll back to its top. */
interface ResetScrollEventDispatcher {
    fun onEvent(event: ResetScrollEvent)
}

/** Carries events between the home screen and the root; each is delivered to those collecting then. */
class LegacyInteropEvents : LegacyInteropEventsSource, ResetScrollEventDispatcher {

    private val homeEvents = MutableSharedFlow<LegacyHomeScreenEvent>(extraBufferCapacity = 16, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val scrollEvents = MutableSharedFlow<ResetScrollEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** The home screen's side: sends [event] to the root. */
    fun send(event: LegacyHomeScreenEvent) {
        homeEvents.tryEmit(event)
    }

    /** The home screen's side: the scroll resets it should apply. */
    fun resetScrollEvents(): Flow<ResetScrollEvent> = scrollEvents

    override fun flow(): Flow<LegacyHomeScreenEvent> = homeEvents

    override fun onEvent(event: ResetScrollEvent) {
        scrollEvents.tryEmit(event)
    }
}

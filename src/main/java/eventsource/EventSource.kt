package eventsource

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** A change to one of the patient's events, by its id. */
sealed class EventChange {
    data class Updated(val guid: Long) : EventChange()
}

/** Tells the screens that show events about the changes made on other screens. */
class EventSource {
    private val changes = MutableSharedFlow<EventChange>(extraBufferCapacity = 16)

    val eventChanges: SharedFlow<EventChange> = changes

    fun send(change: EventChange) {
        changes.tryEmit(change)
    }
}

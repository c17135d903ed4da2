package viewmodel

import androidx.lifecycle.ViewModel
import event.NoteEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Carries the medical card screens' events ([NoteEvent]) to the screens that listen to [events]. */
class EventViewModel : ViewModel() {

    private val mutableEvents = MutableSharedFlow<NoteEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<NoteEvent> = mutableEvents

    fun onEvent(event: NoteEvent) {
        mutableEvents.tryEmit(event)
    }
}

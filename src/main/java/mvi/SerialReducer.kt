package mvi

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Reduces events into [state] one after the other on the main thread. An event that comes while
 * another is reduced (a request the reducer starts that answers at once) waits until that one's
 * state is kept, so its outcome is not overwritten.
 */
class SerialReducer<State, Event>(private val state: MutableStateFlow<State>, private val reducer: (State, Event) -> State) {

    private val queued = ArrayDeque<Event>()

    fun reduce(event: Event) {
        queued.addLast(event)
        if (queued.size > 1) return
        while (queued.isNotEmpty()) {
            state.value = reducer(state.value, queued.first())
            queued.removeFirst()
        }
    }
}

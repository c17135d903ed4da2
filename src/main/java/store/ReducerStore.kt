package store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mvi.SerialReducer

/**
 * A screen's store whose [state] changes only by the events given to [onAction], reduced by
 * [stateReducer] one after the other.
 */
abstract class ReducerStore<State, Event>(initialState: State) : ViewModel() {

    abstract val stateReducer: (State, Event) -> State

    private val mutableState = MutableStateFlow(initialState)
    private val serialReducer = SerialReducer(mutableState) { state, event: Event -> stateReducer(state, event) }

    val state: StateFlow<State> = mutableState

    fun onAction(event: Event) {
        serialReducer.reduce(event)
    }
}

/**
 * Runs [block] in the store's scope; its result, or its failure, comes back to the store as the
 * event [mapResponse] or [mapErrorResponse] makes of it.
 */
fun <State, Event, R> ReducerStore<State, Event>.launch(
    block: suspend () -> R,
    mapResponse: (R) -> Event,
    mapErrorResponse: (Throwable) -> Event
): Job = viewModelScope.launchCoroutine {
    onAction(runCatching { block() }.onFailure { if (it is CancellationException) throw it }.fold(mapResponse, mapErrorResponse))
}

package store

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mvi.SerialReducer

/** Makes the next state of [State] and an [Event]. */
fun interface Reducer<State, Event, Result> {
    fun reduce(state: State, event: Event): Result
}

/** A screen's store whose [state] changes only by the events [dispatch]ed, reduced one after the other by [reducer]. */
abstract class ReducingStore<State, Event>(initialState: State) : ViewModel() {

    abstract val reducer: Reducer<State, Event, State>

    private val mutableState = MutableStateFlow(initialState)
    private val serialReducer = SerialReducer(mutableState) { state, event: Event -> reducer.reduce(state, event) }

    val state: StateFlow<State> = mutableState

    fun dispatch(event: Event) {
        serialReducer.reduce(event)
    }
}

package mvi

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model of [State] that takes the screen's and its loads' [Intent]s and gives one-off
 * [Effect]s and [Navigation] commands.
 */
abstract class MviViewModel<State, Intent, Effect, Navigation>(initialState: State) : ViewModel() {

    protected val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<State> = mutableState
}

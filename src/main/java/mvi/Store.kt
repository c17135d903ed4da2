package mvi

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A view model whose [state] changes only by [dispatch]ed actions, reduced one after the other on
 * the main thread; side effects for the screen are delivered once each through
 * [observeSideEffects]. An action dispatched while a subclass is still built (a load its init
 * starts that answers at once) waits on the main thread until its [reducer] is set.
 */
abstract class Store<State, Action, SideEffect>(initialState: State) : ViewModel() {

    abstract val reducer: (State, Action) -> State

    private val mutableState = MutableStateFlow(initialState)
    private val serialReducer = SerialReducer(mutableState) { state, action: Action -> reducer(state, action) }
    private val sideEffects = Channel<SideEffect>(Channel.UNLIMITED)

    val state: StateFlow<State> = mutableState

    fun dispatch(action: Action) {
        @Suppress("SENSELESS_COMPARISON")
        if (reducer == null) Handler(Looper.getMainLooper()).post { dispatch(action) } else serialReducer.reduce(action)
    }

    fun sendSideEffect(sideEffect: SideEffect) {
        sideEffects.trySend(sideEffect)
    }

    fun observeSideEffects(): Flow<SideEffect> = sideEffects.receiveAsFlow()
}

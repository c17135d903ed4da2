package base

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * A screen's view model: the [state] it shows, changed by the events given to [onViewEvent] as
 * [reduce] makes of them; [commands] and [effects] reach the screen once each.
 */
abstract class BaseViewModel<State, Event, Command, Effect>(
    initialState: State,
    protected val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<State> = mutableState

    private val commandChannel = Channel<Command>(Channel.UNLIMITED)

    val commands: Flow<Command> = commandChannel.receiveAsFlow()

    private val effectChannel = Channel<Effect>(Channel.UNLIMITED)

    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    protected abstract fun reduce(state: State, event: Event): State

    fun onViewEvent(event: Event) {
        mutableState.update { reduce(it, event) }
    }

    protected fun sendCommand(command: Command) {
        commandChannel.trySend(command)
    }

    protected fun sendEffect(effect: Effect) {
        effectChannel.trySend(effect)
    }
}

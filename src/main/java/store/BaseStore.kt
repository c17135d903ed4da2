package store

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A screen's store: the [state] it shows, changed by what the screen [dispatch]es; [messages] and
 * [effects] reach the screen once each.
 */
abstract class BaseStore<State, Action, Message, Effect>(initialState: State) : ViewModel() {

    protected val mutableState = MutableStateFlow(initialState)

    val state: StateFlow<State> = mutableState

    private val messageChannel = Channel<Message>(Channel.UNLIMITED)

    val messages: Flow<Message> = messageChannel.receiveAsFlow()

    private val effectChannel = Channel<Effect>(Channel.UNLIMITED)

    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    abstract fun dispatch(action: Action)

    protected fun publish(message: Message) {
        messageChannel.trySend(message)
    }

    protected fun emit(effect: Effect) {
        effectChannel.trySend(effect)
    }
}

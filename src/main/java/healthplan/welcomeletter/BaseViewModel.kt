/*
 * Holds the welcome letter's screen state and its one-off effects. dispatch hands each event to a
 * SerialReducer over the mutable state flow, and the reducer applies the subclass's stateReducer
 * to the current state. The screen reads the result as a read-only StateFlow. Effects go into an
 * unlimited channel that is read as a flow, so each effect reaches only one collector.
 */
package healthplan.welcomeletter

import androidx.lifecycle.ViewModel
import healthstrategy.ClinicItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.data.models.ChatRoomModel
import mvi.SerialReducer

/**
 * The welcome letter's view model: its [state] changes only by the [dispatch]ed events, reduced
 * by [stateReducer] one after the other; effects reach the screen once each.
 */
abstract class BaseViewModel(initialState: WelcomeLetterState) : ViewModel() {

    abstract val stateReducer: (WelcomeLetterState, Event) -> WelcomeLetterState

    private val mutableState = MutableStateFlow(initialState)
    /**
     * The lambda reads stateReducer only when an event is reduced, so the abstract property is
     * used after the subclass has initialised it, not during this constructor.
     */
    private val serialReducer = SerialReducer(mutableState) { state, event: Event -> stateReducer(state, event) }
    /**
     * Being unlimited, the channel never refuses a send for lack of room; trySend fails only if
     * the channel is closed.
     */
    private val effectChannel = Channel<Effect>(Channel.UNLIMITED)

    val state: StateFlow<WelcomeLetterState> = mutableState
    val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    fun dispatch(event: Event) {
        serialReducer.reduce(event)
    }

    /**
     * Does not suspend; the result reports whether the effect was queued.
     */
    fun sendEffect(effect: Effect): ChannelResult<Unit> = effectChannel.trySend(effect)

    interface Effect

    sealed interface Event {
        sealed interface Navigation : Event {
            /** The clinic [option] was chosen. */
            data class IxbeDex(val option: ClinicItem) : Navigation
            data object Back : Navigation
            data object OpenChat : Navigation
            data object Confirm : Navigation
        }

        sealed interface ConfirmResult : Event {
            data object Success : ConfirmResult
            data class Failure(val throwable: String) : ConfirmResult
        }

        sealed interface ChatResult : Event {
            data class Opened(val chatRoom: ChatRoomModel) : ChatResult
            data class Failure(val throwable: String) : ChatResult
        }

        /** The third-party chat. */
        sealed interface Custom : Event {
            data object Open : Custom
            data class Failure(val throwable: String) : Custom
        }
    }
}

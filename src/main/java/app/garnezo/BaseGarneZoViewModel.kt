package app.garnezo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import launcher.EventScope
import me.ondoc.patient.core.navigation.Destination

/**
 * The medical card's booking view model: its [state] changes only by the events [send] hands to
 * [stateReducer], one after the other; [actions] for the screen (an error to show) come once each.
 */
abstract class BaseGarneZoViewModel(initialState: State) : ViewModel(), EventScope<BaseGarneZoViewModel.Event> {

    abstract fun stateReducer(): (State, Event) -> State

    private val mutableState = MutableStateFlow(initialState)
    private val actionChannel = Channel<Action>(Channel.UNLIMITED)

    val state: StateFlow<State> = mutableState

    val actions: Flow<Action> = actionChannel.receiveAsFlow()

    override val coroutineContext: CoroutineContext get() = viewModelScope.coroutineContext

    override fun send(event: Event) {
        mutableState.value = stateReducer()(mutableState.value, event)
    }

    fun sendAction(action: Action) {
        actionChannel.trySend(action)
    }

    data class State(val isLoading: Boolean)

    sealed interface Event {
        sealed interface BookingResult : Event {
            data class Success(val destination: Destination) : BookingResult

            data class Error(val error: String) : BookingResult
        }
    }

    sealed interface Action {
        /** A message to show. */
        data class Error(val error: String) : Action
    }
}

/** Booking asked for from a record: [doctorId]'s appointment at the clinic of [details]. */
data class StartBookingRequest(val doctorId: Long, val details: BookingDetails) : BaseGarneZoViewModel.Event

/** Where to book: the clinic, the kind of appointment ("online", "clinic", "home") and the place. */
data class BookingDetails(val clinicId: Long, val bookingType: String?, val latitude: String?, val longitude: String?)

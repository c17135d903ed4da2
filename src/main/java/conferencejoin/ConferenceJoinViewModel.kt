package conferencejoin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.call.events.CallEvent
import app.call.events.ConnectionOutcome
import app.call.events.ParticipantType
import app.call.events.VideoChatSession
import app.navigation2.Navigator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import me.ondoc.data.models.NameFormat
import me.ondoc.patient.core.navigation.Destination
import java.util.Locale

/**
 * Joining an event's video chat at [url] (its last part names the event): the doctor (or the group
 * conference) to meet, then the call, or the permissions it needs first.
 */
class ConferenceJoinViewModel(
    private val url: String,
    private val session: VideoChatSession,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    sealed interface State {
        data object Loading : State
        data object Failed : State

        /** [doctorName] and [specializations] are null for a group conference. */
        data class Ready(val doctorName: String?, val specializations: String?, val outcome: ConnectionOutcome) : State
    }

    private val eventId: Long? = url.trimEnd('/').substringAfterLast('/').toLongOrNull()
    private val _state = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = _state

    init {
        load()
        // A call that ends (hung up or broken) shows its outcome here.
        viewModelScope.launch {
            session.events.filterIsInstance<CallEvent.StatusChanged>().collect {
                (_state.value as? State.Ready)?.let { ready -> _state.value = ready.copy(outcome = session.findEvent(eventId)) }
            }
        }
    }

    fun load() {
        val eventId = eventId ?: run { _state.value = State.Failed; return }
        _state.value = State.Loading
        viewModelScope.launch {
            _state.value = session.fetchEvent(eventId).fold(
                onSuccess = { conference ->
                    val doctor = session.participants.firstOrNull { it.type is ParticipantType.Doctor }
                        .takeUnless { conference.isConference }
                    State.Ready(
                        doctorName = doctor?.nameFormatted(NameFormat.FullName, Locale.getDefault()),
                        specializations = (doctor?.type as? ParticipantType.Doctor)?.specializations?.ifBlank { null },
                        outcome = session.findEvent(eventId),
                    )
                },
                onFailure = { State.Failed },
            )
        }
    }

    /** The call opens when the camera and microphone may be used; else the screen asking for them. */
    fun start(hasPermissions: Boolean) {
        val eventId = eventId ?: return
        if (!hasPermissions) {
            navigation.forwardTo(Destination.Conference.PermissionsRequired)
            return
        }
        viewModelScope.launch { session.acknowledgeEvent(eventId) }
        navigation.forwardTo(Destination.Conference.Call)
        viewModelScope.launch { session.connect(eventId) }
    }

    fun openSettings() {
        navigation.forwardTo(Destination.Conference.Settings)
    }
}

package app.garnezo

import androidx.lifecycle.ViewModel
import app.navigation2.Navigator
import garnezo.AppointmentArgs
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.patient.core.navigation.Destination

/** Booking an appointment from the record [medicalRecordId] with [args]. */
data class AppointmentRequest(val medicalRecordId: Long, val args: AppointmentArgs)

/**
 * A record details screen's booking: an appointment asked for from the record opens its clinic,
 * where the patient books. [destination] is the details screen's own.
 */
class MedDataDetailsViewModel(
    private val destination: Destination,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    data class State(val isLoading: Boolean)

    sealed class Event {
        data class ShowError(val error: Throwable) : Event()
    }

    private val mutableState = MutableStateFlow(State(isLoading = false))
    val state: StateFlow<State> = mutableState

    private val eventChannel = Channel<Event>(Channel.BUFFERED)
    val events: Flow<Event> = eventChannel.receiveAsFlow()

    fun onAction(request: AppointmentRequest) {
        runCatching { navigation.forwardTo(Destination.SyneTec(Destination.SyneTec.Mode.Self(false, request.args.clinicId))) }
            .onFailure { eventChannel.trySend(Event.ShowError(it)) }
    }
}

package nornelin

import data.Pager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.data.models.ClinicModel
import me.ondoc.patient.core.navigation.Destination
import mvi.Store
import screen.ScreenCommand

/**
 * The patient's clinics ("my clinics"): the [state] of the list, the [Action]s that change it,
 * the [Effect]s and [commands] for the screen.
 */
abstract class NorneLinViewModel(initialState: NorneLinState) :
    Store<NorneLinState, NorneLinViewModel.Action, NorneLinViewModel.Effect>(initialState) {

    private val commandChannel = Channel<ScreenCommand>(Channel.UNLIMITED)

    /** What the screen is to show besides its state: the refresh, a dialog. */
    val commands: Flow<ScreenCommand> = commandChannel.receiveAsFlow()

    protected fun sendCommand(command: ScreenCommand) {
        commandChannel.trySend(command)
    }

    protected fun emit(effect: Effect) = sendSideEffect(effect)

    /** The screen's actions (in this package) and the view model's own results. */
    sealed interface Action {
        /** A page of clinics; [notifyFavoriteClinicEvents] makes it the list's first page again. */
        data class Loaded(val status: Pager.State<ClinicModel>, val notifyFavoriteClinicEvents: Boolean) : Action

        data class LoadFailed(val error: String) : Action

        data class ClinicRemoved(val clinicId: Long) : Action

        data class BookingStarted(val destination: Destination) : Action

        data class BookingFailed(val error: String) : Action
    }

    sealed interface Effect {
        data class ShowError(val error: String) : Effect

        data class ShowContact(val contact: String?) : Effect
    }
}

data object BackClicked : NorneLinViewModel.Action

data class SyneTecClicked(val clinic: NorneLinItem.Clinic) : NorneLinViewModel.Action

data object RetryClicked : NorneLinViewModel.Action

data object RefreshClicked : NorneLinViewModel.Action

data object EndOfListReached : NorneLinViewModel.Action

data class ContactClicked(val clinic: NorneLinItem.Clinic) : NorneLinViewModel.Action

data class BookAppointmentClicked(val clinicId: Long) : NorneLinViewModel.Action

data class ClinicScreenClicked(val args: Destination.SyneTec.Mode) : NorneLinViewModel.Action

data object InfoClicked : NorneLinViewModel.Action

/*
 * Sets out the clinic profile store's contract. Events come into the store: the nested ones carry
 * loaded data or a failure's message, and the top-level ones carry an id, a contact, a request or
 * nothing. Messages go out once each as the store's side effects. Screens go out through an
 * unlimited channel that is read as navigationCommands. Subclasses reduce events into SyneTecState
 * and call showMessage or navigate.
 */
package app.synetec

import androidx.compose.runtime.MutableState
import app.clinic.access.ClinicAccessEvent
import app.clinic.relations.PatientClinicRelation
import app.clinic.usecase.ClinicEditRequest
import app.geo.City
import app.presentation.NavigationCommand
import app.synetec.SyneTecState.FavoriteButtonState
import clinicinfo.ClinicContact
import clinicinfo.ClinicMapBlock
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.data.models.ClinicModel
import mvi.Store

/**
 * The clinic profile's store: its [Event]s, the [Message]s it shows once and the [Screen]s of its
 * own it opens.
 */
abstract class BaseSyneTecViewModel(initialState: SyneTecState) :
    Store<SyneTecState, BaseSyneTecViewModel.Event, BaseSyneTecViewModel.Message>(initialState) {

    /**
     * Unlimited, so trySend never fails for lack of room. Commands wait until someone collects
     * them.
     */
    private val screens = Channel<NavigationCommand<Screen>>(Channel.UNLIMITED)

    /** The screen's own screens to open, each once. */
    val navigationCommands: Flow<NavigationCommand<Screen>> = screens.receiveAsFlow()

    /**
     * Messages go through the store's side effects, not through the screens channel.
     */
    protected fun showMessage(message: Message) = sendSideEffect(message)

    /**
     * trySend lets code that does not suspend call this.
     */
    protected fun navigate(command: NavigationCommand<Screen>) {
        screens.trySend(command)
    }

    sealed interface Event {
        /**
         * Carries the clinic, its campaigns with their unread count, and its affiliates together
         * in one event.
         */
        data class ProfileLoaded(
            val clinic: ClinicModel,
            val campaigns: List<app.campaigns.Campaign>,
            val unreadCampaignsCount: Int,
            val affiliates: List<ClinicModel>,
        ) : Event

        data class ProfileLoadFailed(val message: String) : Event

        data class CampaignsLoaded(val campaigns: List<app.campaigns.Campaign>, val unreadCampaignsCount: Int) : Event

        data class CampaignsLoadFailed(val message: String) : Event

        /**
         * This and FavoriteToggleFailed both carry the button's state from before the toggle,
         * which is Favorite or NotFavorite.
         */
        data class FavoriteToggled(val previousState: FavoriteButtonState.Available) : Event

        data class FavoriteToggleFailed(val message: String, val previousState: FavoriteButtonState.Available) : Event

        data class AffiliatesLoaded(val affiliates: List<ClinicModel>) : Event

        data class AffiliatesLoadFailed(val message: String) : Event

        data class ClinicReviewed(val clinicId: Long) : Event

        data class ClinicRightsLoaded(val relation: PatientClinicRelation?) : Event

        data class ClinicRightsLoadFailed(val message: String) : Event

        data class ClinicAccessChanged(val accessEvent: ClinicAccessEvent) : Event

        data object ClinicDeleted : Event

        data class ClinicDeleteFailed(val message: String) : Event

        data class ClinicEdited(val clinic: ClinicModel) : Event

        data class ClinicEditFailed(val message: String) : Event

        /**
         * Carries the city selection's Compose state holder together with the city that was found.
         */
        data class CityFound(val citySelectionState: MutableState<Pair<Long, String>>, val city: City) : Event

        data class CityLookupFailed(val message: String) : Event

        /**
         * Carries the Destination that the started appointment flow leads to.
         */
        data class AppointmentFlowStarted(val destination: Destination) : Event

        data class AppointmentFlowFailed(val message: String) : Event
    }

    /**
     * Each is delivered once through sendSideEffect.
     */
    sealed interface Message {
        /** A contact (a phone) to open. */
        data class OpenContact(val value: String) : Message

        data class Error(val message: String) : Message
    }

    /**
     * Sent through navigate, wrapped in a NavigationCommand.
     */
    sealed interface Screen {
        data class EditClinic(val request: ClinicEditRequest) : Screen

        data class Description(val text: String) : Screen

        data class Map(val items: ImmutableList<ClinicMapBlock>) : Screen
    }
}

/**
 * These events are declared at top level in the same package, which a sealed interface allows.
 * They are still Events.
 */
data object BackClicked : BaseSyneTecViewModel.Event

data object EditClicked : BaseSyneTecViewModel.Event

data object AppointmentClicked : BaseSyneTecViewModel.Event

data class ContactClicked(val contact: ClinicContact) : BaseSyneTecViewModel.Event

data object DescriptionClicked : BaseSyneTecViewModel.Event

data object CampaignsRefreshRequested : BaseSyneTecViewModel.Event

data class AffiliateClicked(val clinicId: Long) : BaseSyneTecViewModel.Event

data object ShowAllAffiliatesClicked : BaseSyneTecViewModel.Event

data object PrivacyClicked : BaseSyneTecViewModel.Event

data object DeleteClicked : BaseSyneTecViewModel.Event

/** The edit screen's result; no request when the user left without saving. */
data class EditResultReceived(val request: ClinicEditRequest?) : BaseSyneTecViewModel.Event

data class ActivityScreenRequested(val id: Long) : BaseSyneTecViewModel.Event

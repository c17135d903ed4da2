package app.root

import androidx.lifecycle.ViewModel
import app.deeplink.DeepLink
import app.garnezo.NoteDetails
import app.home.LegacyHomeScreenEvent
import app.profile.PatientProfile
import app.user.RequiredUserAction
import bottombar.NavigationBarItemStyle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.platform.config.JsonConfig
import menu.Badge
import menu.MenuState
import navkeys.NavKey
import screens.ScreenRegistry
import mvi.SerialReducer

/**
 * The root screen's state: the bottom bar's items and whether the root waits for a load (a deep
 * link's data, a switch of family user).
 */
internal data class AppRootState(
    val items: ImmutableList<ActionSource>,
    val loading: Boolean,
)

/** The state the root starts with: the config's bottom bar, nothing selected, nothing loading. */
internal fun initialState(config: JsonConfig): AppRootState =
    AppRootState(items = fromConfig(config).items, loading = false)

/** An item of the bottom bar: its section, whether it is the shown one, its badge and avatar. */
internal data class ActionSource(
    val item: NavKey,
    val isSelected: Boolean,
    val style: NavigationBarItemStyle,
    val badge: Badge?,
    val avatarUrl: String? = null,
)

/** The bottom bar: its items, and whether the signed-in user changed since it was built. */
internal data class NavigationBarState(
    val items: ImmutableList<ActionSource>,
    val userChanged: Boolean,
)

/**
 * The root screen's view model. Events go in through [send] and are reduced by [stateReducer] on
 * the main thread, in the order they are sent; actions for the screen (messages, dialogs) come
 * out of [actions], each once.
 */
internal abstract class AppRootViewModel(initialState: AppRootState) : ViewModel() {

    abstract val stateReducer: (AppRootState, Event) -> AppRootState

    private val mutableState = MutableStateFlow(initialState)
    private val serialReducer = SerialReducer(mutableState) { state, event: Event -> stateReducer(state, event) }
    private val actionChannel = Channel<Action>(Channel.UNLIMITED)

    val state: StateFlow<AppRootState> = mutableState

    val actions: Flow<Action> = actionChannel.receiveAsFlow()

    fun send(event: Event) {
        serialReducer.reduce(event)
    }

    fun sendAction(action: Action): ChannelResult<Unit> = actionChannel.trySend(action)

    sealed interface Event {
        data class DeepLinkReceived(val deepLink: DeepLink, val needToRedirect: Boolean) : Event

        data class BadgesUpdated(val badges: MenuState) : Event

        data class ScreenChanged(val screen: ScreenRegistry) : Event

        sealed interface FamilyUserSwitch : Event {
            data class Success(val deepLink: DeepLink.Destination?) : FamilyUserSwitch
            data class Failure(val message: String) : FamilyUserSwitch
        }

        sealed interface Avatar : Event {
            data class Success(val profile: PatientProfile) : Avatar
            data object Failure : Avatar
        }

        sealed interface AppVersionCheck : Event {
            data class Success(val isDeprecated: Boolean) : AppVersionCheck
            data object Failure : AppVersionCheck
        }

        sealed interface UserActionCheck : Event {
            data class Success(val action: RequiredUserAction?) : UserActionCheck
            data object Failure : UserActionCheck
        }

        sealed interface Document : Event {
            data class Loaded(val document: app.documents.Document) : Document
            data class LoadFailed(val message: String) : Document
        }

        sealed interface FamilyUser : Event {
            data class Loaded(val deepLink: DeepLink.Destination, val familyUsers: List<app.patient.FamilyUser>) : FamilyUser
            data object LoadFailed : FamilyUser
        }

        sealed interface MedicalCardNote : Event {
            data class Loaded(val note: NoteDetails) : MedicalCardNote
            data object LoadFailed : MedicalCardNote
        }
    }

    sealed interface Action {
        data class ShowError(val message: String) : Action

        /** The sum of the badges the bottom bar doesn't show (the side menu's). */
        data class UpdateStatus(val id: Int) : Action

        data object ShowFamilySwitch : Action

        data object ShowProfile : Action
    }
}

/** An event of the legacy home screen for the root. */
internal data class LegacyHomeEvent(val event: LegacyHomeScreenEvent) : AppRootViewModel.Event

/** A section of a menu was chosen. */
internal data class MenuItemClicked(val navKey: NavKey) : AppRootViewModel.Event

/** A bottom bar item was tapped (also when it is the shown one). */
internal data class NavItemTapped(val navKey: NavKey) : AppRootViewModel.Event

internal data class SetLoggedUser(val userId: Long) : AppRootViewModel.Event

internal data object BackPressed : AppRootViewModel.Event

/** The root is shown and can handle the deep link it was opened with. */
internal data object PendingDeepLinkRequested : AppRootViewModel.Event

/** The deep links the running activity receives (see [HostActivityViewComponent]). */
internal typealias OnDeepLinkSource = HostActivityStateHolder

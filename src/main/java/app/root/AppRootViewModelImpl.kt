/*
 * Drives the app's root screen as an event-reducer view model. Flows from legacy interop, badges,
 * the current screen, the logged-in user and deep links are turned into events through send, and
 * reduceState folds each event into a new AppRootState. Navigation, activity commands and one-off
 * actions are fired from inside the reducer, while the returned state carries the nav items with
 * their badges, avatar and selection, plus a loading flag. Async work goes through
 * launchWithResult, whose success and error mappers turn results back into events that re-enter
 * reduceState. A deep link from the launching destination waits in pendingDeepLink until a
 * PendingDeepLinkRequested event consumes it once.
 */
package app.root

import androidx.lifecycle.viewModelScope
import app.activity.ActivityNavigation
import app.agreement.AgreementOrigin
import kotlinx.collections.immutable.toImmutableList
import app.compat.CheckAppCompatibility
import app.logging.logUnexpectedState
import app.deeplink.DeepLink
import app.documents.FetchDocument
import errors.ErrorMessageResolver
import app.home.LegacyHomeScreenEvent
import app.home.ResetScrollEvent
import navkeys.homeNavKey
import app.legacy.LegacyInteropEventsSource
import app.legacy.ResetScrollEventDispatcher
import app.logging.Loggable
import logging.logError
import app.logging.loggable
import app.garnezo.FetchMedicalCardPatientNoteDetails
import navkeys.NavKey
import app.model.AppCompatibility
import app.model.toAvatarUrl
import app.mvi.launchWithResult
import app.navigation2.NavigationSource
import app.navigation2.Navigator
import app.navigation2.back
import app.navigation2.navigateTo
import app.navigation.items.NavItem
import app.navigation.items.navItemForNavKey
import app.navigation.items.navItems
import network.ApiBaseUrl
import app.patient.FamilyUserInteractor
import app.patient.PatientInteractor
import app.profile.PatientProfile
import reducers.reduceDocumentEvent
import reducers.reduceFamilyUserEvent
import reducers.reduceMedicalCardNoteEvent
import reducers.reduceOnNewDeepLinkEvent
import app.screen.CurrentScreenProvider
import app.screen.MenuAsRoutesSource
import navstate.toScreenKey
import screens.ScreenRegistry
import app.session.UserLoggedIdStore
import app.user.GetRequiredUserAction
import app.user.RequiredUserAction
import app.user.UpdateMembershipStatus
import app.user.UpdateUsersAndClinics
import io.realm.Realm
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import me.ondoc.data.models.FamilyUserModel
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.platform.config.JsonConfig
import menu.Badge
import menu.RootNavigationBadgesInteractor

/**
 * jsonConfig also seeds the first state through initialState, so the state exists before any
 * listener in init starts sending events.
 */
internal class AppRootViewModelImpl(
    val jsonConfig: JsonConfig,
    destination: Destination.AppRoot,
    private val baseUrl: ApiBaseUrl,
    val navigation: Navigator<Destination>,
    private val activityNavigation: ActivityNavigation,
    private val legacyInteropEventsSource: LegacyInteropEventsSource,
    private val currentScreenProvider: CurrentScreenProvider,
    private val resetScrollEventDispatcher: ResetScrollEventDispatcher,
    private val updateUsersAndClinics: UpdateUsersAndClinics,
    private val updateMembershipStatus: UpdateMembershipStatus,
    val userLoggedIdStore: UserLoggedIdStore,
    private val patientInteractor: PatientInteractor,
    val familyUserInteractor: FamilyUserInteractor,
    private val checkAppCompatibility: CheckAppCompatibility,
    private val getRequiredUserAction: GetRequiredUserAction,
    private val badgesInteractor: RootNavigationBadgesInteractor,
    private val menuAsRoutesSource: MenuAsRoutesSource,
    private val onDeepLinkSource: OnDeepLinkSource,
    val fetchMedicalCardPatientNoteDetails: FetchMedicalCardPatientNoteDetails,
    val fetchDocument: FetchDocument?,
    private val realm: Realm
) :
    AppRootViewModel(initialState(jsonConfig)),
    Loggable by loggable() {

    /**
     * Deep link carried by the launching destination; it is cleared when PendingDeepLinkRequested
     * consumes it, so it is replayed at most once per view model.
     */
    private var pendingDeepLink: DeepLink? = destination.deepLink

    /**
     * Every event passed to send ends up in reduceState, which both computes the next state and
     * triggers side effects. Branches that only act must still return the unchanged state.
     */
    override val stateReducer: (AppRootState, AppRootViewModel.Event) -> AppRootState =
        ::reduceState

    /**
     * Every listener below collects in viewModelScope, so all of them stop when the view model is
     * cleared.
     */
    init {
        checkAppDeprecation()
        listenForLegacyHomeScreenEvents()
        listenForBadgeUpdates()
        listenForUserUpdates()
        listenForInnerScreenUpdates()
        listenForNewDeepLinks()
    }

    /**
     * A failed check becomes AppVersionCheck.Failure, which the reducer ignores, so an error never
     * leads to the soft-update screen.
     */
    private fun checkAppDeprecation() = launchWithResult(
        { checkAppCompatibility() },
        { mapAppVersionResult(it) },
        { mapAppVersionError(it) },
    )

    /**
     * The fetched profile only feeds the side-menu avatar; a failure maps to Avatar.Failure and
     * leaves the state as it was.
     */
    private fun fetchProfileAvatarForSideMenu() = launchWithResult(
        { patientInteractor.fetchPatientProfile() },
        { mapAvatarResult(it) },
        { mapAvatarError(it) },
    )

    /**
     * A null RequiredUserAction maps to a Success that the reducer answers without sending any
     * activity command.
     */
    private fun forceUserActionIfNeeded() = launchWithResult(
        { getRequiredUserAction() },
        { mapUserActionResult(it) },
        { mapUserActionError(it) },
    )

    /**
     * The collection runs in a child coroutine of viewModelScope; each emission becomes
     * BadgesUpdated, which rewrites the badge of every nav item.
     */
    private fun listenForBadgeUpdates() = viewModelScope.launch {
        badgesInteractor.getBadgesUpdates()
            .onEach { badges -> send(AppRootViewModel.Event.BadgesUpdated(badges)) }
            .launchIn(this)
    }

    /**
     * Null screens are dropped, so the selection only changes once a screen is known; each screen
     * is turned into a key that selectCurrentScreen matches against the nav items.
     */
    private fun listenForInnerScreenUpdates() {
        currentScreenProvider.currentScreen()
            .filterNotNull()
            .onEach { send(AppRootViewModel.Event.ScreenChanged(it.toScreenKey())) }
            .launchIn(viewModelScope)
    }

    /**
     * Each legacy event is wrapped in LegacyHomeEvent so the reducer routes it to
     * reduceOnLegacyEvent.
     */
    private fun listenForLegacyHomeScreenEvents() = legacyInteropEventsSource
        .flow()
        .onEach { send(LegacyHomeEvent(it)) }
        .launchIn(viewModelScope)

    /**
     * Deep links arriving while this view model is alive are always sent with needToRedirect set
     * to true.
     */
    private fun listenForNewDeepLinks() {
        onDeepLinkSource
            .flow()
            .filterNotNull()
            .onEach { send(AppRootViewModel.Event.DeepLinkReceived(it.deepLink, needToRedirect = true)) }
            .launchIn(viewModelScope)
    }

    /**
     * Runs for every non-null user id the store emits, including the first one, so a user change
     * repeats the whole refresh below.
     */
    private fun listenForUserUpdates() {
        userLoggedIdStore
            .flow()
            .filterNotNull()
            .onEach {
                // Both calls only launch their work and return at once, so the avatar fetch and
                // the required-action check run concurrently.
                fetchProfileAvatarForSideMenu()
                forceUserActionIfNeeded()
                // Routed through the reducer, where RefreshBadges asks badgesInteractor to update
                // badges for the current nav items.
                send(LegacyHomeEvent(LegacyHomeScreenEvent.RefreshBadges))
                updateUsersAndClinics()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Navigation is skipped when the target screen is already current. If that screen is the home
     * one, a scroll reset is dispatched instead. For example, tapping the home item while home is
     * open emits ResetScrollEvent and returns without navigating.
     */
    private fun navigateToItem(targetNavigationItem: NavItem, navigationSource: NavigationSource) {
        // checkNotNull throws IllegalStateException for an item without a destination, so callers
        // must pass navigable items.
        val targetScreen = checkNotNull(targetNavigationItem.destinationOrNull)
        // Reads the screen flow's value at call time rather than waiting for an emission.
        val currentScreen = currentScreenProvider.currentScreen().value?.toScreenKey()
        val targetSreen = targetScreen.toScreenKey()
        if (currentScreen == targetSreen) {
            val targetKey = targetScreen.toScreenKey()
            // homeKey is null when the home nav item has no destination key; then no scroll reset
            // is sent.
            val homeKey = homeNavKey().navItemForNavKey().destinationKey

            // Selecting the already opened home screen scrolls it back to the top
            if (homeKey != null && targetKey == homeKey) {
                resetScrollEventDispatcher.onEvent(ResetScrollEvent)
            }
            return
        }
        navigation.navigateTo(
            destination = targetScreen,
            navigationSource = navigationSource,
        )
    }

    /**
     * On success the reducer clears the activity navigation and restarts at Root, passing the
     * optional deep link on; on failure an error action carries a message resolved from the
     * throwable.
     */
    internal fun switchFamilyUser(userId: Long, deepLink: DeepLink.Destination?) = launchWithResult(
        { updateMembershipStatus.update(userId) },
        { mapSwitchFamilyUserResult(deepLink = deepLink, it) },
        { mapSwitchFamilyUserError(it) },
    )

    /**
     * Marks the item whose destination key equals the current screen. If none matches but the
     * screen is one of the menu routes, the side-menu item is marked. Otherwise the items are
     * returned unchanged.
     */
    private fun selectCurrentScreen(
        currentScreenQualifier: ScreenRegistry,
        state: AppRootState,
    ): AppRootState {
        val selectedItem = state
            .items
            .firstOrNull { item ->
                val itemScreenId = item.item
                    .navItemForNavKey()
                    .destinationKey
                itemScreenId != null && itemScreenId == currentScreenQualifier
            }
            ?.item
            ?: if (menuAsRoutesSource.routes().contains(currentScreenQualifier)) {
                NavKey.Legacy.SideMenu
            } else {
                null
            }

        return state.copy(
            items = selectedItem?.let { state.items.markSelectedItem(it) }
                ?: state.items,
        )
    }

    // region mappers
    private fun mapAppVersionResult(
        it: AppCompatibility
    ): AppRootViewModel.Event {
        // Only DEPRECATED counts; every other compatibility value gives isDeprecated false.
        val isDeprecated = it == AppCompatibility.DEPRECATED
        return AppRootViewModel.Event.AppVersionCheck.Success(isDeprecated)
    }

    private fun mapAppVersionError(it: Throwable): AppRootViewModel.Event {
        return AppRootViewModel.Event.AppVersionCheck.Failure
    }

    private fun mapAvatarResult(
        it: PatientProfile
    ): AppRootViewModel.Event {
        return AppRootViewModel.Event.Avatar.Success(it)
    }

    private fun mapAvatarError(it: Throwable): AppRootViewModel.Event {
        return AppRootViewModel.Event.Avatar.Failure
    }

    private fun mapUserActionResult(
        it: RequiredUserAction?
    ): AppRootViewModel.Event {
        return AppRootViewModel.Event.UserActionCheck.Success(it)
    }

    private fun mapUserActionError(it: Throwable): AppRootViewModel.Event {
        return AppRootViewModel.Event.UserActionCheck.Failure
    }

    private fun mapSwitchFamilyUserResult(
        deepLink: DeepLink.Destination?,
        it: Unit
    ): AppRootViewModel.Event {
        return AppRootViewModel.Event.FamilyUserSwitch.Success(deepLink)
    }

    private fun mapSwitchFamilyUserError(it: Throwable): AppRootViewModel.Event {
        // The throwable is turned into a displayable message here, because the reducer only
        // forwards event.message to ShowError.
        return AppRootViewModel.Event.FamilyUserSwitch.Failure(ErrorMessageResolver.fromThrowable(it))
    }

    // endregion

    // region reducers
    private fun reduceState(
        state: AppRootState,
        event: AppRootViewModel.Event,
    ): AppRootState {
        return when (event) {
            is LegacyHomeEvent -> reduceOnLegacyEvent(state, event)

            is MenuItemClicked -> {
                // Menu clicks only navigate as a side effect; the state itself is not changed.
                navigateToItem(
                    targetNavigationItem = event.navKey.navItemForNavKey(),
                    navigationSource = NavigationSource.MENU,
                )
                state
            }

            is NavItemTapped -> {
                // Only the side-menu tab reacts. It re-sends ShowFamilyUsers, which offers the
                // switcher only when enough confirmed family users exist.
                if (event.navKey == NavKey.Legacy.SideMenu) {
                    send(LegacyHomeEvent(LegacyHomeScreenEvent.ShowFamilyUsers))
                }
                state
            }

            is SetLoggedUser -> {
                // listenForUserUpdates collects this store's flow, which is where the avatar,
                // required-action and badge refresh is triggered.
                userLoggedIdStore.setUserLoggedId(event.userId)
                state
            }

            BackPressed -> {
                navigation.back()
                state
            }

            PendingDeepLinkRequested -> {
                // The field is read and cleared before the coroutine is launched, so a second
                // request arriving before delivery finds null and sends nothing again.
                val deepLink = pendingDeepLink
                if (deepLink != null) {
                    pendingDeepLink = null
                    viewModelScope.launch {
                        send(AppRootViewModel.Event.DeepLinkReceived(deepLink, needToRedirect = true))
                    }
                }
                state
            }

            is AppRootViewModel.Event.DeepLinkReceived -> reduceOnNewDeepLinkEvent(
                state,
                event,
            )

            is AppRootViewModel.Event.FamilyUserSwitch -> {
                // loading is cleared on both outcomes, undoing the true set when SwitchFamilyUser
                // started the switch.
                val newState = state.copy(loading = false)
                when (event) {
                    is AppRootViewModel.Event.FamilyUserSwitch.Success -> {
                        // clear is issued before the Root command, so the restart at Root comes
                        // last.
                        activityNavigation
                            .clear()
                        activityNavigation
                            .send(ActivityNavigation.Command.Root(false, event.deepLink))
                    }

                    is AppRootViewModel.Event.FamilyUserSwitch.Failure -> {
                        sendAction(AppRootViewModel.Action.ShowError(event.message))
                    }
                }
                newState
            }

            is AppRootViewModel.Event.Avatar -> when (event) {
                is AppRootViewModel.Event.Avatar.Success -> state.copy(
                    items = state
                        .items
                        .map { navEntry ->
                            if (navEntry.item == NavKey.Legacy.SideMenu) {
                                // Only the side-menu entry shows the avatar. A null avatar gives a
                                // null URL, which removes any earlier one; otherwise the URL is
                                // built against baseUrl.value.
                                val avatar = event.profile.avatar
                                navEntry.copy(avatarUrl = avatar?.toAvatarUrl(baseUrl.value))
                            } else {
                                navEntry
                            }
                        }
                        .toImmutableList(),
                )

                AppRootViewModel.Event.Avatar.Failure -> state
            }

            is AppRootViewModel.Event.AppVersionCheck -> {
                when (event) {
                    is AppRootViewModel.Event.AppVersionCheck.Success -> {
                        // Only a deprecated version opens the soft-update screen; a supported
                        // version or a failed check leaves navigation alone.
                        if (event.isDeprecated) {
                            navigation.navigateTo(destination = Destination.AppUpdate.SoftUpdate)
                        }
                    }

                    AppRootViewModel.Event.AppVersionCheck.Failure -> Unit
                }
                state
            }

            is AppRootViewModel.Event.UserActionCheck -> {
                when (event) {
                    is AppRootViewModel.Event.UserActionCheck.Success -> {
                        // Each required action maps to one activity command. null returns the
                        // state early, so no command is sent.
                        val command = when (val action = event.action) {
                            is RequiredUserAction.SignAgreement -> ActivityNavigation.Command.Agreement(
                                AgreementOrigin.RequiredAction,
                                action.agreementId,
                                false,
                                null,
                            )

                            RequiredUserAction.CompleteProfile -> ActivityNavigation.Command.ProfileSetup(null)

                            RequiredUserAction.ResetPassword -> ActivityNavigation.Command.Auth(
                                ActivityNavigation.Command.Auth.Mode.ForcePasswordReset,
                                null,
                            )

                            null -> return state
                        }
                        activityNavigation.send(command)
                    }

                    AppRootViewModel.Event.UserActionCheck.Failure -> Unit
                }
                state
            }

            is AppRootViewModel.Event.BadgesUpdated -> {
                // Badges are keyed by nav key. Items without an entry get Badge.None, so a badge
                // missing from an update is cleared. For example, if an update only has a badge
                // for one item, every other item is reset to None.
                val statuses = event.badges.bottomNavMenuItems.associate { badge -> badge.id to badge.badge }

                // The extra badge sum goes out as a one-off action rather than being stored in the
                // state.
                sendAction(AppRootViewModel.Action.UpdateStatus(event.badges.extraBadgesSum))

                state.copy(
                    items = state
                        .items
                        .map { navEntry ->
                            navEntry.copy(
                                badge = statuses[navEntry.item]
                                    ?: Badge.None,
                            )
                        }
                        .toImmutableList(),
                )
            }

            is AppRootViewModel.Event.ScreenChanged -> selectCurrentScreen(
                currentScreenQualifier = event.screen,
                state = state,
            )

            is AppRootViewModel.Event.Document -> reduceDocumentEvent(state, event)
            is AppRootViewModel.Event.FamilyUser -> reduceFamilyUserEvent(state, event)
            is AppRootViewModel.Event.MedicalCardNote -> reduceMedicalCardNoteEvent(state, event)
        }
    }

    private fun reduceOnLegacyEvent(
        state: AppRootState,
        event: LegacyHomeEvent,
    ): AppRootState {
        return when (val legacyEvent = event.event) {
            is LegacyHomeScreenEvent.OpenScreen -> {
                // The legacy screenId is matched against each navItemId. An unknown id is logged
                // as an unexpected state and the event is dropped without navigating.
                val target = navItems
                    .firstOrNull { navItem ->
                        legacyEvent.screenId == navItem.navItemId
                    }
                if (target == null) {
                    logUnexpectedState(Unit, event) {
                        "Unable to find screenId: ${legacyEvent.screenId}"
                    }
                    return state
                }

                navigateToItem(
                    targetNavigationItem = target,
                    navigationSource = legacyEvent.source,
                )
                state
            }

            LegacyHomeScreenEvent.RefreshBadges -> {
                viewModelScope
                    .launch {
                        // Uses the item list captured from the state at the time of the event, not
                        // any state produced later.
                        badgesInteractor.updateNavigationItems(state.items.map { it.item })
                    }
                state
            }

            LegacyHomeScreenEvent.ShowFamilyUsers -> {
                // A null result is treated as empty by orEmpty; the switch is offered only when at
                // least two confirmed family users exist.
                val familyUsers = FamilyUserModel.getConfirmed(realm)
                if (familyUsers.orEmpty().size > 1) {
                    sendAction(AppRootViewModel.Action.ShowFamilySwitch)
                }
                state
            }

            is LegacyHomeScreenEvent.SwitchFamilyUser -> {
                // loading is set before the switch call starts and is cleared when the
                // FamilyUserSwitch result is reduced. No deep link is passed on.
                val newState = state.copy(loading = true)
                switchFamilyUser(legacyEvent.userId, null)
                newState
            }

            LegacyHomeScreenEvent.ShowProfile -> {
                sendAction(AppRootViewModel.Action.ShowProfile)
                state
            }

            LegacyHomeScreenEvent.OpenFamilyUserProfile -> {
                viewModelScope
                    .launch {
                        // Opens the patient profile only when the current user is a family member;
                        // a lookup failure is just logged.
                        familyUserInteractor.getCurrentFamilyUser().fold(
                            onSuccess = { familyUser ->
                                if (familyUser.isFamilyMember) {
                                    navigation.navigateTo(
                                        destination = Destination.PatientProfile(familyUser.patient.id),
                                    )
                                }
                            },
                            onFailure = { error ->
                                logError(loggerTag, error, "Failed to get family user from cache")
                            },
                        )
                    }
                state
            }

            is LegacyHomeScreenEvent.ChangeUser -> {
                // Re-sent as SetLoggedUser, so the id is stored through the same reducer branch as
                // other logins.
                send(SetLoggedUser(legacyEvent.userId))
                state
            }
        }
    }

    // endregion
}

/*
 * Koin definitions for the root screen and its host activity. Each single is built on its first
 * lookup and then shared, and binds makes that one instance answer for the extra types too. For
 * example, the HostActivityViewComponent the host listens through is also the OnDeepLinkSource the
 * root view model reads. Qualifiers keep objects of the same type apart: innerScreensQualifier
 * marks the inner dispatcher and store, Destination.rootDestination() marks the root's store, and
 * Destination.qualifier() marks the router that joins them. get() resolves when an object is first
 * built, not when the module is read, so the order of these definitions does not matter.
 */
package app.root

import app.activity.ActivityNavigation
import app.activity.ActivityStarter
import app.compat.CheckAppCompatibility
import app.compat.ServerAppCompatibility
import app.documents.FetchDocument
import app.documents.ServerDocuments
import app.garnezo.FetchMedicalCardPatientNoteDetails
import app.garnezo.ServerNoteDetails
import app.legacy.LegacyInteropEvents
import app.legacy.LegacyInteropEventsSource
import app.legacy.ResetScrollEventDispatcher
import app.navigation.NavigationAccessChecker
import app.navigation.items.ActivityLauncher
import app.navigation.items.NavItemChecker
import app.navigation.items.UnreadMessageWatcher
import app.navigation2.NavigationCommandSource
import app.navigation2.NavigationDispatcher
import app.navigation2.Navigator
import app.patient.FamilyUserInteractor
import app.patient.PatientInteractor
import app.patient.RealmFamilyUsers
import app.patient.ServerPatientInteractor
import app.user.FamilyUserSwitch
import app.user.GetRequiredUserAction
import app.user.ProfileRequiredUserAction
import app.user.UpdateMembershipStatus
import buildconfig.AppBuildConfig
import chat.NoOutsideChat
import chat.UnreadMessagesCountSource
import counters.CountersInteractor
import counters.ServerCounters
import destinations.DestinationChecker
import destinations.innerScreensQualifier
import events.BadgeRefreshOnScreenEvents
import events.ScreenEvents
import events.ScreenEventsContent
import forcelogout.ForceLogout
import forcelogout.ForceLogoutUseCase
import io.realm.lazyRealm
import logoutevents.LogoutEventsSource
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.RootEndpoints
import menu.RootNavigationBadgesInteractor
import navstate.CurrentScreenProvider
import navstate.CurrentScreenSetter
import navstate.MenuAsRoutesSource
import network.SessionClosedInterceptor
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import patient.home.domain.RootNavigationBadgesInteractorImpl
import retrofit2.Retrofit
import session.SessionManager
import patient.home.domain.LegacyUpdateUsersAndClinicsUseCase
import users.UpdateUsersAndClinicsUseCase

/**
 * The root screen and its host activity: the navigators of the screens (the root's
 * [NavigationRouter] under Destination.qualifier(), the inner navigator and both current-screen
 * stores), the root and host view models and what they read from the server.
 */
val rootModule = module {
    // One dispatcher serves as both the inner Navigator and the NavigationCommandSource, so both
    // lookups under innerScreensQualifier get the same object.
    single(innerScreensQualifier) { NavigationDispatcher<Destination>() } binds
        arrayOf(Navigator::class, NavigationCommandSource::class)
    // These are two CurrentScreenStore singles of one type, told apart only by their qualifiers;
    // each store is both the provider and the setter for its qualifier.
    single(Destination.rootDestination()) { CurrentScreenStore() } binds
        arrayOf(CurrentScreenProvider::class, CurrentScreenSetter::class)
    single(innerScreensQualifier) { CurrentScreenStore() } binds
        arrayOf(CurrentScreenProvider::class, CurrentScreenSetter::class)
    single<MenuAsRoutesSource> { ConfigMenuRoutes(get()) }
    // The router takes its inner dispatcher and store from the innerScreensQualifier definitions
    // above and its outer ones from Destination.rootDestination(); the root view model gets this
    // router through Destination.qualifier().
    single<Navigator<Destination>>(Destination.qualifier()) {
        NavigationRouter(
            menuAsRoutesSource = get(),
            innerBottomBarNavigation = get(innerScreensQualifier),
            innerCurrentScreenProvider = get(innerScreensQualifier),
            outerRootNavigation = get(Destination.rootDestination()),
            outerRootCurrentScreenProvider = get(Destination.rootDestination()),
        )
    }

    single { get<Retrofit>().create(RootEndpoints::class.java) }
    single { SessionClosedInterceptor(get()) } bind LogoutEventsSource::class
    // getOrNull passes null where nothing of that type is registered, instead of failing as get
    // would.
    single<ForceLogoutUseCase> { ForceLogout(getOrNull(), get()) }
    single<ActivityNavigation> { ActivityStarter(get(), get()) }
    // OnDeepLinkSource is an alias of HostActivityStateHolder, so the root view model's
    // onDeepLinkSource is this same component.
    single { HostActivityViewComponent() } binds arrayOf(HostEventListener::class, HostActivityStateHolder::class)
    // A viewModel definition is built per ViewModel owner, not shared app-wide like the singles.
    viewModel<HostActivityViewModel> { HostActivityViewModelImpl(get(), get(), get()) }
    single { SessionManager() }
    single<ActivityLauncher> { LaunchTracker() }
    // The root view model takes both the source and the dispatcher, and it gets this one instance
    // for each.
    single { LegacyInteropEvents() } binds arrayOf(LegacyInteropEventsSource::class, ResetScrollEventDispatcher::class)
    single { BadgeRefreshOnScreenEvents(get()) } binds arrayOf(ScreenEvents::class, ScreenEventsContent::class)

    single { NavigationAccessChecker(get(), get()) } binds arrayOf(NavItemChecker::class, DestinationChecker::class)
    single<CountersInteractor> { ServerCounters(get()) }
    single<UnreadMessagesCountSource> { NoOutsideChat() }
    // The watcher reads the ServerCounters registered just above as its CountersInteractor.
    single<UnreadMessageWatcher> { UnreadCountWatcher(get()) }
    single { RootNavigationBadgesInteractorImpl(get(), get(), get(), get()) } bind RootNavigationBadgesInteractor::class
    single<CheckAppCompatibility> { ServerAppCompatibility(get(), get<AppBuildConfig>().versionName) }
    single<PatientInteractor> { ServerPatientInteractor(get()) }
    single<GetRequiredUserAction> { ProfileRequiredUserAction(get()) }
    single<FamilyUserInteractor> { RealmFamilyUsers(lazyRealm(), get()) }
    single<UpdateUsersAndClinicsUseCase> { LegacyUpdateUsersAndClinicsUseCase(get(), get(), get(), get()) }
    single<UpdateMembershipStatus> { FamilyUserSwitch(get()) }
    single<FetchDocument> { ServerDocuments(get()) }
    single<FetchMedicalCardPatientNoteDetails> { ServerNoteDetails(get()) }
    // destination comes from the parameters the caller passes, and building this view model fails
    // without them. realm is forced from its lazy here, when the view model is built, while the
    // family users get the lazy itself.
    viewModel { params ->
        AppRootViewModelImpl(
            jsonConfig = get(),
            destination = params.get(),
            baseUrl = get(),
            navigation = get(Destination.qualifier()),
            activityNavigation = get(),
            legacyInteropEventsSource = get(),
            currentScreenProvider = get(innerScreensQualifier),
            resetScrollEventDispatcher = get(),
            updateUsersAndClinics = get(),
            updateMembershipStatus = get(),
            userLoggedIdStore = get(),
            patientInteractor = get(),
            familyUserInteractor = get(),
            checkAppCompatibility = get(),
            getRequiredUserAction = get(),
            badgesInteractor = get(),
            menuAsRoutesSource = get(),
            onDeepLinkSource = get(),
            fetchMedicalCardPatientNoteDetails = get(),
            fetchDocument = get(),
            realm = lazyRealm().value,
        )
    }
}

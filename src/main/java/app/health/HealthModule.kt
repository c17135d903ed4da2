/*
 * Registers the health screen's Koin definitions: Retrofit endpoint interfaces created once each,
 * shared singletons such as the story-watched events and dispatchers, a FetchDoctorChatRoom built
 * per request, and view models for the health screen, the health plan and the welcome letter. The
 * view models take their navigator by the Destination qualifier and most other dependencies by
 * type from the graph. Each of those types must therefore be registered in some loaded module, or
 * resolution fails when the view model is created.
 */
package app.health

import app.health.vm.FetchDoctorChatRoom
import app.healthplan.HealthPlanViewModel
import clinicchat.FetchClinicChatRoom
import customnavigation.CustomNavigation
import healthplan.welcomeletter.WelcomeLetterViewModelImpl
import healthstrategy.HealthStrategyDispatcher
import me.ondoc.patient.libs.network.emc.data.EdnaEndpoints
import me.ondoc.patient.libs.network.emc.health.strategy.endpoints.data.EmcHealthStrategyEndpoints
import thirdpartychat.ThirdPartyChatInteractor
import welcomeletterusecases.ConfirmWelcomeLetter
import app.health.vm.HealthViewModelImpl
import buildconfig.AppBuildConfig
import doctoronline.DoctorOnlineEventsDispatcher
import family.FamilyUserAccess
import io.realm.lazyRealm
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.emc.data.EmcStartScreenEndpoints
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints
import me.ondoc.patient.libs.network.news.data.NewsEndpoints
import me.ondoc.patient.libs.network.insurance.data.InsuranceEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import pelvebex.StoryWatchedCallback
import pelvebex.StoryWatchedEvents
import retrofit2.Retrofit
import tracking.AnalyticsTracker

/** The day this build was released, as the start screen's endpoints take it (appReleasedAt). */
fun AppBuildConfig.releaseDate(): String = releaseTimestamp.toLocalDate().toString()

/**
 * The health screen, its feed, stories and news, the health plan and its welcome letter: the
 * endpoints, the events their screens report to each other (watched stories, the plan's events),
 * and the screens' view models.
 */
val healthModule = module {
    single { get<Retrofit>().create(FeedEndpoints::class.java) }
    single { get<Retrofit>().create(EmcStartScreenEndpoints::class.java) }
    single { get<Retrofit>().create(NewsEndpoints::class.java) }
    // One StoryWatchedEvents instance is bound to both its own type and StoryWatchedCallback, so a
    // lookup by either type gets the same object.
    single { StoryWatchedEvents() } bind StoryWatchedCallback::class
    single { FamilyUserAccess(lazyRealm(), get(), get()) }
    single { AnalyticsTracker() }
    single { DoctorOnlineEventsDispatcher() }
    // A factory, so each injection gets a new FetchDoctorChatRoom built from FeedEndpoints and
    // ChatEndpoints.
    factory { FetchDoctorChatRoom(get(), get()) }
    viewModel {
        // appReleasedAt is the build's release day as a local date string, and resources come from
        // the Android context Koin was started with.
        HealthViewModelImpl(
            navigation = get(Destination.qualifier()),
            jsonConfig = get(),
            familyUserInteractor = get(),
            analyticsTracker = get(),
            doctorOnlineEventsDispatcher = get(),
            fetchDoctorChatRoom = get(),
            feedEndpoints = get(),
            startScreenEndpoints = get(),
            insuranceEndpoints = get(),
            storyWatched = get(),
            appReleasedAt = get<AppBuildConfig>().releaseDate(),
            startBelsaTraFlowUseCase = get(),
            bookingFlow = get(),
            baseUrl = get(),
            resources = androidContext().resources,
            tzProvider = get(),
            localeProvider = get(),
            eventsEndpoints = get(),
            notificationsCountersInteractor = get(),
            vpnStateProvider = get(),
        )
    }
    single { get<Retrofit>().create(EmcHealthStrategyEndpoints::class.java) }
    single { get<Retrofit>().create(EdnaEndpoints::class.java) }
    single { get<Retrofit>().create(InsuranceEndpoints::class.java) }
    single { HealthStrategyDispatcher() }
    // Six constructor arguments are resolved by type in order, the first being the qualified
    // navigator.
    viewModel { HealthPlanViewModel(get(Destination.qualifier()), get(), get(), get(), get(), get()) }
    // The destination is not in the graph; it must be passed as a parameter when this view model
    // is requested. The navigation wrapper, welcome-letter confirmation, chat room fetcher and
    // chat interactor are built new for each view model.
    viewModel { params ->
        WelcomeLetterViewModelImpl(
            navigation = get(Destination.qualifier()),
            customNavigation = CustomNavigation(get(Destination.qualifier())),
            jsonConfig = get(),
            destination = params.get(),
            confirmWelcomeLetter = ConfirmWelcomeLetter(get()),
            fetchClinicChatRoom = FetchClinicChatRoom(),
            healthStrategyDispatcher = get(),
            thirdPartyChatInteractor = ThirdPartyChatInteractor(get()),
        )
    }
}

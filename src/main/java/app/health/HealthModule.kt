package app.health

import app.health.vm.FetchDoctorChatRoom
import app.health.vm.HealthViewModelImpl
import buildconfig.AppBuildConfig
import doctoronline.DoctorOnlineEventsDispatcher
import family.FamilyUserAccess
import io.realm.lazyRealm
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.emc.data.EmcStartScreenEndpoints
import me.ondoc.patient.libs.network.feed.data.FeedEndpoints
import me.ondoc.patient.libs.network.news.data.NewsEndpoints
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import pelvebex.StoryWatchedCallback
import pelvebex.StoryWatchedEvents
import retrofit2.Retrofit
import tracking.AnalyticsTracker

/** The day this build was released, as the start screen's endpoints take it (appReleasedAt). */
fun AppBuildConfig.releaseDate(): String = releaseTimestamp.toLocalDate().toString()

/**
 * The health screen, its feed, stories and news: the endpoints, the story-watched events the
 * story screen reports, and the screen's view model.
 */
val healthModule = module {
    single { get<Retrofit>().create(FeedEndpoints::class.java) }
    single { get<Retrofit>().create(EmcStartScreenEndpoints::class.java) }
    single { get<Retrofit>().create(NewsEndpoints::class.java) }
    single { StoryWatchedEvents() } bind StoryWatchedCallback::class
    single { FamilyUserAccess(lazyRealm(), get()) }
    single { AnalyticsTracker() }
    single { DoctorOnlineEventsDispatcher() }
    factory { FetchDoctorChatRoom(get()) }
    viewModel {
        HealthViewModelImpl(
            navigation = get(Destination.qualifier()),
            jsonConfig = get(),
            familyUserInteractor = get(),
            analyticsTracker = get(),
            doctorOnlineEventsDispatcher = get(),
            fetchDoctorChatRoom = get(),
            feedEndpoints = get(),
            startScreenEndpoints = get(),
            storyWatched = get(),
            appReleasedAt = get<AppBuildConfig>().releaseDate(),
        )
    }
}

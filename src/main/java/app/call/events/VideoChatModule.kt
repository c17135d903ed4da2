/*
 * Registers the video chat's Koin bindings: the Retrofit endpoints, the history fetcher, the
 * session factory, a provider over the registered factories, a single conference session for the
 * whole app, and the join and call view models.
 */
package app.call.events

import app.videochat.VideoChatFactory
import app.videochat.VideoChatProvider
import app.voice.HistoryEventFetcher
import conferencejoin.ConferenceJoinViewModel
import me.ondoc.patient.libs.network.videochat.data.VideochatEndpoints
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.features.videochat.provider.livekit.LiveKitSessionFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import videochat.call.ui.VideoChatCallViewModel

/** The event's video chat: its endpoints, the call providers, the one session of the app and its screens. */
val videoChatModule = module {
    single { get<Retrofit>().create(VideochatEndpoints::class.java) }
    single<HistoryEventFetcher> { FetchVideoChatUseCaseImpl(get()) }
    single { LiveKitSessionFactory(androidContext()) } bind VideoChatFactory::class
    // getAll() gathers the registered factories, including the one bound to VideoChatFactory just
    // above.
    single { VideoChatProvider(getAll()) }
    single<VideoChatSession> { VideoConferenceImpl(androidContext(), get(), get(), get(), get(), get()) }
    viewModel { params -> ConferenceJoinViewModel(params.get(), get(), get(Destination.navigationQualifier)) }
    viewModel { VideoChatCallViewModel(get(), get(Destination.navigationQualifier)) }
}

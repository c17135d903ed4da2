/*
 * Registers with Koin the events feature's data, action and screen dependencies. The data and
 * action classes are factories over one Retrofit-created endpoints object. EventsSource and the
 * time zone provider are singletons shared by the list, details and edit view models. Each view
 * model receives its destination as a parameter at resolution time and resolves everything else,
 * including the qualified Navigator, from the container.
 */
package app.events.di

import app.card.action.EventDetailsViewModel
import app.card.action.EventDetailsViewModelImpl
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.ui.state.EventsViewModelImpl
import app.ui.state.ListViewModel
import app.locale.LocaleProvider
import java.time.ZoneId
import retrofit2.Retrofit
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import me.ondoc.patient.libs.network.payment.data.PaymentEndpoints
import me.ondoc.platform.config.JsonConfig
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import app.events.data.EventsRepository
import app.events.data.EventsRepositoryImpl
import app.events.data.EventsFetcher
import app.events.data.EventsFetcherImpl
import app.events.data.EventsStore
import app.events.data.EventsStoreImpl
import app.events.data.EventsUpdater
import app.events.data.EventsUpdaterImpl
import app.events.data.EventsReaderImpl
import app.events.data.EventsCacheImpl
import app.events.data.PaymentsRepository
import app.events.data.PaymentsRepositoryImpl
import app.events.actions.EventsBooker
import app.events.actions.EventsBookerImpl
import app.events.actions.EventsNotifier
import app.events.actions.EventsNotifierImpl
import app.events.actions.EventsSync
import app.events.actions.EventsSyncImpl
import app.events.actions.EventsSubscriber
import app.events.actions.EventsSubscriberImpl
import app.events.summary.EventsSummaryRepository
import app.events.summary.EventsSummaryRepositoryImpl
import app.events.domain.EventsReader
import app.events.domain.EventsCache
import app.events.domain.EventsSource
import app.events.edit.ScreenAction
import app.events.edit.EventEditViewModelImpl

/**
 * The events screens: the endpoints, the change source they share, the device's time zone, and
 * the list's, details' and editor's view models. Every data and action binding is a factory, so
 * each resolution builds a new instance; all are built over the same EventsEndpoints binding.
 */
val EventsModule = module {
    // Injected as fetchEvents into the list view model; because it is a factory, each view model
    // gets its own instance.
    factory<EventsSummaryRepository> {
        EventsSummaryRepositoryImpl(get<EventsEndpoints>())
    }

    factory<EventsCache> {
        EventsCacheImpl(get<EventsEndpoints>())
    }

    // The one factory here built over PaymentEndpoints rather than EventsEndpoints.
    factory<PaymentsRepository> {
        PaymentsRepositoryImpl(get<PaymentEndpoints>())
    }

    factory<EventsRepository> {
        EventsRepositoryImpl(get<EventsEndpoints>())
    }

    factory<EventsFetcher> {
        EventsFetcherImpl(get<EventsEndpoints>())
    }

    factory<EventsStore> {
        EventsStoreImpl(get<EventsEndpoints>())
    }

    factory<EventsUpdater> {
        EventsUpdaterImpl(get<EventsEndpoints>())
    }

    factory<EventsReader> {
        EventsReaderImpl(get<EventsEndpoints>())
    }

    factory<EventsBooker> {
        EventsBookerImpl(get<EventsEndpoints>())
    }

    factory<EventsNotifier> {
        EventsNotifierImpl(get<EventsEndpoints>())
    }

    factory<EventsSync> {
        EventsSyncImpl(get<EventsEndpoints>())
    }

    factory<EventsSubscriber> {
        EventsSubscriberImpl(get<EventsEndpoints>())
    }

    // Created once from the container's Retrofit, so every factory above receives the same
    // endpoints object however many instances it builds; Retrofit must be resolvable the first
    // time this is requested.
    single { get<Retrofit>().create(EventsEndpoints::class.java) }
    // One EventsSource instance is injected into the list, details and edit view models, so all
    // three hold the same object.
    single { EventsSource() }
    single<TimeZoneProvider> {
        object : TimeZoneProvider {
            /**
             * The zone is read again on every access, so a change of the device's time zone shows
             * up on the next read instead of being fixed when the provider was built.
             */
            override val zoneId: ZoneId get() = ZoneId.systemDefault()
        }
    }

    // The caller must pass an EventsList destination as the first parameter, or destructuring
    // throws during resolution. The navigator is looked up under Destination.navigationQualifier,
    // so an unqualified Navigator binding would not match.
    viewModel<ListViewModel> { (eventsList: Destination.Events.EventsList) ->
        EventsViewModelImpl(
            destination = eventsList,
            fetchEvents = get<EventsSummaryRepository>(),
            navigation = get<Navigator<Destination>>(Destination.navigationQualifier),
            localeProvider = get<LocaleProvider>(),
            tzProvider = get<TimeZoneProvider>(),
            eventSource = get<EventsSource>(),
            jsonConfig = get<JsonConfig>(),
        )
    }

    // The View destination is the only caller-supplied parameter.
    viewModel<EventDetailsViewModel> { (view: Destination.Events.EventDetails.View) ->
        EventDetailsViewModelImpl(
            view = view,
            eventsEndpoints = get(),
            navigator = get<Navigator<Destination>>(Destination.navigationQualifier),
            localeProvider = get(),
            timeZoneProvider = get(),
            eventsSource = get(),
            baseUrl = get(),
            configJson = get(),
        )
    }

    // Bound as ScreenAction, so callers must request that type. It takes an Edit destination and,
    // unlike the details view model, gets a file uploader and no locale provider. Its untyped
    // get() calls resolve by the constructor's parameter types.
    viewModel<ScreenAction> { (edit: Destination.Events.EventDetails.Edit) ->
        EventEditViewModelImpl(
            edit = edit,
            eventsEndpoints = get(),
            navigator = get<Navigator<Destination>>(Destination.navigationQualifier),
            timeZoneProvider = get(),
            eventsSource = get(),
            fileUploader = get(),
            baseUrl = get(),
        )
    }
}

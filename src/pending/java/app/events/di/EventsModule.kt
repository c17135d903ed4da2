package app.events.di

import app.card.action.EventDetailsViewModel
import app.card.action.EventDetailsViewModelImpl
import app.analytics.PreviousScreen
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import app.ui.state.EventsViewModelImpl
import app.ui.state.ListViewModel
import app.locale.LocaleProvider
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
 * Every binding here is a factory, so each resolution builds a new instance. All data and action
 * classes are built over the same EventsEndpoints binding.
 */
val EventsModule = module {
    factory<EventsSummaryRepository> {
        EventsSummaryRepositoryImpl(get<EventsEndpoints>())
    }

    factory<EventsCache> {
        EventsCacheImpl(get<EventsEndpoints>())
    }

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

    // The EventsList destination must be passed as a parameter when the view model is requested,
    // since it is not looked up in the graph. Navigator is resolved under
    // Destination.navigationQualifier. Dropping the qualifier would look up the unqualified
    // Navigator definition instead.
    viewModel<ListViewModel> { (eventsList: Destination.Events.EventsList) ->
        EventsViewModelImpl(
            eventsList = eventsList,
            eventsSummaryRepository = get<EventsSummaryRepository>(),
            navigator = get<Navigator>(Destination.navigationQualifier),
            localeProvider = get<LocaleProvider>(),
            timeZoneProvider = get<TimeZoneProvider>(),
            eventsSource = get<EventsSource>(),
            config = get<JsonConfig>(),
        )
    }

    // Parameters are destructured by position: the View first, then a nullable PreviousScreen.
    // Callers must pass them in that order, with null allowed for the second. Untyped get() calls
    // resolve by constructor parameter type. A type with no loaded definition fails only when this
    // view model is created, not at startup.
    viewModel<EventDetailsViewModel> { (
        view: Destination.Events.EventDetails.View,
        previousScreen: PreviousScreen?
    ) ->
        EventDetailsViewModelImpl(
            view = view,
            source = previousScreen,
            eventsFetcher = get(),
            paymentsRepository = get(),
            invoiceRepository = get(),
            familyRepository = get(),
            eventsRepository = get(),
            eventsCache = get(),
            eventsStore = get(),
            eventsUpdater = get(),
            navigator = get<Navigator>(Destination.navigationQualifier),
            localeProvider = get(),
            timeZoneProvider = get(),
            eventsSource = get(),
            selectionProvider = get(),
            baseUrl = get(),
            analyticsTracker = get(),
            listener = get(),
            configJson = get(),
        )
    }

    // The Edit destination is the only caller-supplied parameter. All other dependencies,
    // including the qualified Navigator, come from the graph at creation.
    viewModel<ScreenAction> { (edit: Destination.Events.EventDetails.Edit) ->
        EventEditViewModelImpl(
            edit = edit,
            eventsBooker = get(),
            eventsNotifier = get(),
            eventsSync = get(),
            eventsSubscriber = get(),
            navigator = get<Navigator>(Destination.navigationQualifier),
            timeZoneProvider = get(),
            eventsSource = get(),
            listener = get(),
            baseUrl = get(),
            fileUploader = get(),
        )
    }
}

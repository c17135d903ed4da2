package app.events.di

import app.navigation2.Navigator
import app.card.action.EventDetailsViewModel
import app.card.action.EventDetailsViewModelImpl
import app.events.edit.EventEditViewModelImpl
import eventedit.EventEditViewModel
import app.ui.TimeZoneProvider
import app.ui.state.EventsViewModelImpl
import app.ui.state.ListViewModel
import eventsource.EventSource
import events.FetchEvents
import java.time.ZoneId
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.libs.network.events.endpoints.data.EventsEndpoints
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * The events list: its endpoints, the first-page loader, the change source the event screens
 * share, the device's time zone, and the list's view model, to which the EventsList
 * destination is passed when it is requested. EventsModule, which also defines the details and
 * edit screens, waits in src/pending for their parts.
 */
val eventsListModule = module {
    single { get<Retrofit>().create(EventsEndpoints::class.java) }
    factory { FetchEvents(get()) }
    single { EventSource() }
    single<TimeZoneProvider> {
        object : TimeZoneProvider {
            override val zoneId: ZoneId get() = ZoneId.systemDefault()
        }
    }
    viewModel<ListViewModel> { (destination: Destination.Events.EventsList) ->
        EventsViewModelImpl(
            destination = destination,
            fetchEvents = get(),
            navigation = get<Navigator<Destination>>(Destination.navigationQualifier),
            localeProvider = get(),
            tzProvider = get(),
            eventSource = get(),
            jsonConfig = get(),
        )
    }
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
    viewModel<EventEditViewModel> { (edit: Destination.Events.EventDetails.Edit) ->
        EventEditViewModelImpl(
            edit = edit,
            eventsEndpoints = get(),
            navigator = get<Navigator<Destination>>(Destination.navigationQualifier),
            timeZoneProvider = get(),
            eventsSource = get(),
        )
    }
}

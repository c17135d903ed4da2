/*
 * Drives the events list screen. It starts from placeholder rows, fetches the first page for the
 * destination's mode and turns every result and user action into new screen state through the
 * reducer. Each load runs through launch, which dispatches success or failure as a LoadResult
 * intent, while updated events from the event source come in as OnEventUpdated actions.
 */
package app.ui.state

import event.details.EventKind
import androidx.lifecycle.viewModelScope
import app.navigation2.Navigator
import app.ui.TimeZoneProvider
import events.EventsType
import events.FetchEvents
import eventsource.EventChange
import eventsource.EventSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import locale.LocaleProvider
import logging.Loggable
import logging.createLogger
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.Events.EventsList.Mode
import me.ondoc.patient.libs.network.PagedList
import me.ondoc.patient.libs.network.mapError
import me.ondoc.platform.config.JsonConfig
import models.AppointmentModel
import events.reduce
import events.reduceEventsLoad
import viewmodel.launch
import kotlin.properties.Delegates

/**
 * The initial state is built from constructor arguments alone, because instance members are not
 * yet available when the superclass is constructed; that is why eventKindFor sits in the companion
 * object.
 */
class EventsViewModelImpl(
    private val destination: Destination.Events.EventsList,
    val fetchEvents: FetchEvents,
    private val navigation: Navigator<Destination>,
    // misc
    private val localeProvider: LocaleProvider,
    private val tzProvider: TimeZoneProvider,
    // events
    private val eventSource: EventSource,
    // flags
    private val jsonConfig: JsonConfig,
) : ListViewModel(initialState = ScreenState.ListShownState(listItems = eventTypes, eventKindFor(destination.mode, jsonConfig))),
    Loggable by createLogger() {

    var eventsPagedList: PagedList<AppointmentModel> by Delegates.notNull()

    override val reducer = { state: ScreenState, event: Intent ->
        when (event) {
            is Intent.UserAction -> {
                // User actions get the navigator so the reducer can move to other destinations as
                // well as change state.
                reduce(
                    state,
                    event,
                    mode = eventKindFor(destination.mode, jsonConfig),
                    navigation = navigation,
                )
            }

            is Intent.LoadResult -> {
                // The time zone and locale are read each time a load result is reduced, so every
                // page is formatted with the values current at that moment.
                reduceEventsLoad(
                    state,
                    event,
                    zoneId = tzProvider.zoneId,
                    currentLocale = localeProvider.locale,
                    mode = eventKindFor(destination.mode, jsonConfig),
                )
            }
        }
    }

    init {
        listenForChanges()
        loadFirstPage(
            when (destination.mode) {
                Mode.Archive -> EventsType.ARCHIVE
                Mode.Actual, Mode.Default, Mode.ShowAllEvents -> EventsType.ACTUAL
            },
        )
    }

    // Only updates of a single event are passed on to the reducer.
    private fun listenForChanges() {
        // Collection runs in viewModelScope, so it stops when the view model is cleared; created
        // or deleted changes are ignored.
        eventSource.eventChanges.onEach { change ->
            if (change is EventChange.Updated) {
                dispatch(Intent.UserAction.OnEventUpdated(change.guid))
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Failures pass through mapError before reaching the reducer; the returned Job lets a caller
     * cancel the request.
     */
    fun loadFirstPage(eventsType: EventsType): Job =
        launch(
            data = { fetchEvents(eventsType) },
            onSuccess = { Intent.LoadResult.FirstPageSuccess(it) },
            onError = { Intent.LoadResult.Failure(mapError(it)) },
        )

    /**
     * Each call asks the given list for its following page and reduces the result as
     * NextPageSuccess.
     */
    fun loadNextPage(pagedList: PagedList<AppointmentModel>): Job =
        launch(
            data = { pagedList.loadNextPage() },
            onSuccess = { Intent.LoadResult.NextPageSuccess(it) },
            onError = { Intent.LoadResult.Failure(mapError(it)) },
        )

    companion object {
        // Only the actual-events kind carries the add-event flag from the config; the archive kind
        // has none.
        private fun eventKindFor(mode: Mode, jsonConfig: JsonConfig): EventKind {
            return when (mode) {
                Mode.Archive -> EventKind.Archive
                Mode.Actual, Mode.Default, Mode.ShowAllEvents -> EventKind.Actual(
                    isEnabled = jsonConfig.isEventAddEnabled(),
                )
            }
        }
    }
}

/*
 * Turns loaded appointment models into list items for the events screen and folds paging results
 * into a new screen state. reduceEventsLoad is the entry point. On a first page it stores the
 * paged list in the view model's eventsPagedList, maps each appointment through mapEvent and, in
 * actual mode, groups the items with addSections. On a later page it remaps every accumulated item
 * read from eventsPagedList. On failure it either keeps the shown events and appends a pagination
 * error or switches to an error state.
 */
package events

import analytics.Analytics
import app.logging.logUnexpectedState
import app.ui.capitalize
import app.ui.state.ListViewModel
import app.ui.state.ListViewModel.Intent.LoadResult
import app.ui.state.EventsViewModelImpl
import app.ui.state.ScreenEffect
import app.ui.state.ScreenState
import appointments.AppointmentModel
import appointments.ConsultationType
import events.display.toEventDateState
import events.display.toEventTypeState
import events.mapping.toEventKindState
import events.mapping.toEventStatusState
import event.details.AdditionalInfoState
import event.details.EventDetails
import event.details.EventKind
import event.details.EventPatient
import event.details.NameState
import event.details.PreparationState
import event.details.PriceState
import event.details.ReadState
import java.time.ZoneId
import java.util.Locale
import eventstate.EventDateState

/**
 * Builds the details for one appointment. Patient and price are always hidden. Read, preparation
 * and name states come straight from the model, and the date state depends only on the mode.
 */
fun AppointmentModel.mapEvent(
    zoneId: ZoneId,
    currentLocale: Locale,
    mode: EventKind
): ScreenEffect.Event {
    val eventDetails = EventDetails(
        id = id,
        mode = mode,
        readState = if (isRead()) ReadState.Read else ReadState.NotRead,
        iconState = toEventKindState(),
        dateState = when (mode) {
            is EventKind.Actual -> toEventDateState(zoneId, false)
            // The boolean passed to toEventDateState is the only difference between the two modes
            // here: Archive passes true, Actual passes false.
            EventKind.Archive -> toEventDateState(zoneId, true)
        },
        preparationState = if (isPreparationVisible()) PreparationState.Visible else PreparationState.Hidden,
        nameState = description?.let { NameState.Visible(it) } ?: NameState.Hidden,
        additionalInfoState = when (type) {
            // These five types share one fallback chain (doctor, then clinic, then hidden), while
            // CABINET uses the cabinet title instead.
            ConsultationType.VISIT,
            ConsultationType.VIDEO,
            ConsultationType.CHAT,
            ConsultationType.USER,
            ConsultationType.REMINDER -> {
                // A doctor takes precedence over a clinic even when both are set.
                when {
                    doctor != null -> {
                        // Each name part is lowercased with the locale and then capitalized, so
                        // "IVANOV" becomes "Ivanov". For the first name "ANNA-MARIA", doctorName
                        // is "Anna-maria" and composite is "Anna-Maria". Without a hyphen,
                        // substringAfter returns the whole name and replaceAfter leaves doctorName
                        // unchanged, so composite equals doctorName. A null name leaves the first
                        // name out.
                        val doctorName = doctor?.name
                            ?.lowercase(currentLocale)
                            ?.capitalize(currentLocale)
                        // Capitalizes the part after the hyphen of a double name as well
                        val composite = doctor?.name
                            ?.substringAfter("-")
                            ?.lowercase(currentLocale)
                            ?.capitalize(currentLocale)
                            ?.let { doctorName?.replaceAfter("-", it) }
                        val doctorSurname = doctor?.surname
                            ?.lowercase(currentLocale)
                            ?.capitalize(currentLocale)
                        val doctorSecondName = doctor?.patronymic
                            ?.lowercase(currentLocale)
                            ?.capitalize(currentLocale)
                        // Parts are joined in the order first name, surname, patronymic, and
                        // filterNotNull drops missing ones. A null patronymic gives "Anna-Maria
                        // Petrova", and all parts null gives an empty title rather than Hidden.
                        AdditionalInfoState.TitledInfoState.Doctor(
                            listOf(
                                composite,
                                doctorSurname,
                                doctorSecondName
                            ).filterNotNull().joinToString(" ").capitalize(currentLocale)
                        )
                    }
                    // A clinic whose title is null still yields a Clinic state, with an empty
                    // string as its title.
                    clinic != null -> AdditionalInfoState.TitledInfoState.Clinic(
                        clinic?.title?.capitalize(currentLocale).orEmpty()
                    )
                    else -> AdditionalInfoState.Hidden
                }
            }
            // A CABINET appointment without a cabinet title hides the additional info.
            ConsultationType.CABINET ->
                cabinet?.title?.let {
                    AdditionalInfoState.TitledInfoState.Diagnostic(it.capitalize(currentLocale))
                } ?: AdditionalInfoState.Hidden
        },
        patientState = EventPatient.Hidden,
        eventTypeState = toEventTypeState(),
        statusState = toEventStatusState(),
        priceState = PriceState.Hidden
    )
    return ScreenEffect.Event(eventDetails)
}

@Suppress("UNCHECKED_CAST")
private fun List<AppointmentModel>.addSections(
    mappedEvents: List<ScreenEffect.Event>
): List<ScreenEffect> {
    // An event goes in the first group when its date state is Hidden, and all others go in the
    // second. For date states [Hidden, shown, Hidden] the result is [PlannedText, e1, e3,
    // TodayText, e2]. filter keeps the relative order inside each group.
    val sectionAdded = mappedEvents.any { it.eventDetails.dateState is EventDateState.Hidden }
    val hasFutureEvents =
        mappedEvents.any { it.eventDetails.dateState !is EventDateState.Hidden }

    return if (sectionAdded) {
        listOf(ScreenEffect.PlannedText) +
                mappedEvents.filter { it.eventDetails.dateState is EventDateState.Hidden } +
                if (hasFutureEvents) {
                    // TodayText is added only when at least one event has a visible date, so a
                    // list of only Hidden-date events has no TodayText header.
                    listOf(ScreenEffect.TodayText) +
                            mappedEvents.filter { it.eventDetails.dateState !is EventDateState.Hidden }
                } else emptyList()
    } else {
        // With no Hidden-date events, a single TodayText header precedes all events.
        listOf(ScreenEffect.TodayText) +
                mappedEvents.filter { it.eventDetails.dateState !is EventDateState.Hidden }
    }
}

@Suppress("UNCHECKED_CAST")
fun EventsViewModelImpl.reduceEventsLoad(
    state: ScreenState,
    onEventsLoad: LoadResult,
    currentLocale: Locale,
    zoneId: ZoneId,
    mode: EventKind
): ScreenState {
    return when (onEventsLoad) {

        is LoadResult.FirstPageSuccess -> {
            val page = onEventsLoad.events.page.items
            // The paged list is stored before the empty check, so even an empty first page
            // replaces the previously held list.
            eventsPagedList = onEventsLoad.events
            when {
                // An empty first page shows the placeholder and sends no analytics event.
                page.isEmpty() -> ScreenState.EmptyPlaceholderState(mode)
                else -> {
                    val mappedItems = onEventsLoad.events.page.items.map {
                        it.mapEvent(zoneId, currentLocale, mode)
                    }
                    when (mode) {
                        // Archive lists stay flat with no section headers. Each mode tracks its
                        // screen view on every first-page success.
                        EventKind.Archive -> {
                            Analytics.track("Archive screen view", mapOf("source" to "События"))
                            ScreenState.ListShownState(mappedItems, mode)
                        }
                        is EventKind.Actual -> {
                            Analytics.track("Events screen view")
                            ScreenState.ListShownState(
                                onEventsLoad.events.page.items.addSections(mappedItems),
                                mode
                            )
                        }
                    }
                }
            }
        }

        is LoadResult.NextPageSuccess -> {
            when (state) {

                is ScreenState.EmptyPlaceholderState,
                is ScreenState.ErrorState -> {
                    // In these states the result of logUnexpectedState becomes the new state.
                    logUnexpectedState(state, onEventsLoad)
                }

                is ScreenState.ListShownState -> {
                    // The whole accumulated list is remapped, not just the new page, so sections
                    // are recomputed across pages. Replacing listItems also drops the Shim
                    // appended while loading.
                    val mappedItems = eventsPagedList.allItems.map {
                        it.mapEvent(zoneId, currentLocale, mode)
                    }
                    state.copy(
                        listItems = if (mode is EventKind.Actual) {
                            eventsPagedList.allItems.addSections(mappedItems)
                        } else mappedItems
                    )
                }

            }
        }

        is LoadResult.Failure -> {
            when (state) {

                is ScreenState.EmptyPlaceholderState,
                is ScreenState.ErrorState -> {
                    logUnexpectedState(state, onEventsLoad, ::errorMessage)
                }

                is ScreenState.ListShownState -> {
                    // When events are shown, everything except events and the two headers is
                    // removed (such as a Shim or an earlier PaginationError), and then exactly one
                    // PaginationError is appended.
                    val oldEvents = state.listItems.filterIsInstance<ScreenEffect.Event>()
                    when {
                        oldEvents.isNotEmpty() -> {
                            state.copy(
                                listItems = state.listItems.filter {
                                    it is ScreenEffect.Event ||
                                            it == ScreenEffect.PlannedText ||
                                            it == ScreenEffect.TodayText
                                } + ScreenEffect.PaginationError
                            )
                        }
                        else -> {
                            // With no events in the list, such as the eventTypes items shown on
                            // retry from an error, a failure switches to ErrorState and emits a
                            // general error effect carrying the cause.
                            val newState = ScreenState.ErrorState(mode)
                            sendSideEffect(ListViewModel.Effect.ShowGeneralError(onEventsLoad.cause))
                            newState
                        }
                    }
                }
            }
        }
    }
}

/**
 * This message is passed to logUnexpectedState only for failures that arrive in the placeholder or
 * error states.
 */
private fun errorMessage(): String =
    "Error cannot be received when state is already error or empty"

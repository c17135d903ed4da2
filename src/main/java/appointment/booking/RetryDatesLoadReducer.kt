/*
 * Handles a retry of loading available dates. If the dates bar already holds at least one day, it
 * keeps those days, appends a loading item and asks the existing paged list for its next page.
 * Success and failure come back as view events. If no day is loaded, it resets to the TimeSlots
 * initial state and reloads the first available dates. Without a dates block, it only logs the
 * unexpected state.
 */
package appointment.booking

import me.ondoc.patient.libs.network.PagedList
import app.api.AvailableDateDto
import app.compat2.ErrorMappers
import app.compat2.PagedDates
import app.launch.toResult
import app.logging.logUnexpectedState
import app.widgets.DateItem

internal fun SelectTimeViewModelImpl.reduce(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnRetryDatesLoad): SelectTimeState = state.datesBlock?.let { dates ->
    dates.takeIf { it.dates.any { it is DateItem.Day } }?.let { datesBar ->
        // Keeps the loaded days and appends a loading item while the next page is fetched
        (datesBar.dates.filterIsInstance<DateItem.Day>() + DateItem.Loading).let { updatedDates ->
            state.copy(
                ticketsBlockState = when (val tickets = state.ticketsBlockState) {
                    is TicketsBlockState.Loaded -> tickets.copy(dates = datesBar.copy(dates = updatedDates))
                    is TicketsBlockState.Error -> tickets.copy(dates = datesBar.copy(dates = updatedDates))
                }
            ).also {
                // checkNotNull throws IllegalStateException if no paged list exists while days are
                // shown.
                val pagedDates = checkNotNull(datesPagedList)
                toResult(
                    { pagedDates.loadPage() },
                    { toLoadedEvent(pagedDates, it) },
                    { toDatesErrorEvent(it) }
                )
            }
        }
    } ?: TimeSlots.initialState(
        baseUrl = baseUrl,
        userPermissions = userPermissionsSource,
        deeplinkDestination = destination,
        defaultTimeZone = tzProvider.zoneId
    ).also {
        // Uses the doctor option from the old state, since the returned initial state no longer
        // carries the previous selection.
        loadFirstAvailableDates(selectTimeMode.mode, state.serviceBlockState.doctor)
    }
} ?: logUnexpectedState(state, event)

/**
 * The event carries the paged list as a whole rather than the single page just loaded.
 */
private fun toLoadedEvent(dates: PagedDates<AvailableDateDto>, it: PagedList.Page<AvailableDateDto>): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnNextAvailableDatesPageLoaded(
    pagedList = dates
)

private fun toDatesErrorEvent(it: Throwable): AppointmentBookingViewModel.ViewEvent = AppointmentBookingViewModel.ViewEvent.OnFailedToLoadNextPageOfAvailableDates(
    cause = ErrorMappers.map(it)
)

/*
 * Helpers over DoctorSearchStore state: building the starting state, finding and replacing one
 * clinic lane by its LaneCoordinates, reading the applied filters and deciding the waiting list
 * state. Lane lookups first pick the doctor by id among DoctorItem entries, then the clinic by id
 * and tag. The update helpers rebuild that clinic, then its doctor, then the list through copy and
 * replaceItem, returning a new list. currentFilterState must be guarded by haveCountriesLoaded,
 * since both split on the same filter button states.
 */
package app.doctor.search

import android.os.Parcelable
import app.doctor.search.SearchItem.DoctorItem.ClinicItem
import filters.DoctorListParams
import filters.ServiceContactType
import filters.SortOption
import filters.mapToPrimaryFilters
import java.time.ZoneId
import java.time.ZonedDateTime
import logging.log
import me.ondoc.platform.config.DoctorSearchFilters
import me.ondoc.platform.config.JsonConfig
import util.replaceItem

// Placeholder list made of three skeleton items
val defaultLanes: DoctorSearchStore.DoctorListState.DoctorsList =
    DoctorSearchStore.DoctorListState.DoctorsList(listOf(SearchItem.EmptyItem, SearchItem.EmptyItem, SearchItem.EmptyItem))

/**
 * The contact type filter starts as All; the filter button is unavailable until the languages
 * load.
 */
internal fun createInitialState(doctorListMode: Parcelable, jsonConfig: JsonConfig): DoctorSearchStore.DoctorSearchState {
    // Arguments go positionally: a leading false, the quick filters mapped for this list mode, the
    // placeholder lanes, then the filter bar with the default sort.
    return DoctorSearchStore.DoctorSearchState(
        false,
        jsonConfig.doctorQuickFilters.mapToPrimaryFilters(doctorListMode),
        defaultLanes,
        DoctorSearchStore.FilterBarState(
            SortOption.Default,
            DoctorSearchStore.FilterButtonState.Unavailable,
            ServiceContactType.ContactTypeAll
        )
    )
}

/**
 * Throws NoSuchElementException when no doctor has that id or when that doctor has no matching
 * clinic.
 */
fun DoctorSearchStore.DoctorListState.DoctorsList.findLane(laneCoordinates: LaneCoordinates): ClinicItem =
    findDoctor(laneCoordinates.doctorId).findClinic(laneCoordinates)

/**
 * A null tag matches only a clinic whose tag is null; when several clinics match, the first one
 * wins.
 */
private fun SearchItem.DoctorItem.findClinic(laneCoordinates: LaneCoordinates): ClinicItem =
    clinics
        .filter { it.coordinates.clinicId == laneCoordinates.clinicId }
        .first { it.coordinates.clinicTag == laneCoordinates.clinicTag }

/**
 * Skips placeholder and other non-doctor items, so any lookup on the initial placeholder list
 * throws.
 */
private fun DoctorSearchStore.DoctorListState.DoctorsList.findDoctor(doctorId: Long): SearchItem.DoctorItem =
    items.filterIsInstance<SearchItem.DoctorItem>().first { it.profileInfo.id == doctorId }

/**
 * Callers must check haveCountriesLoaded first, because error throws IllegalStateException while
 * the filter button has no filters.
 */
internal fun DoctorSearchStore.DoctorSearchState.currentFilterState(): DoctorListParams =
    when (val buttonState = filterBarState.filterButtonState) {
        is DoctorSearchStore.FilterButtonState.Active ->
            OnFilterApplied(miniFilterState, buttonState.secondaryFiltersListState).toListParams()

        // Inactive throws too, so only an Active button yields params, built from the state's
        // miniFilterState and the button's own secondary list.
        DoctorSearchStore.FilterButtonState.Inactive,
        DoctorSearchStore.FilterButtonState.Unavailable -> error(
            "Invalid state, attempt to get filters set when languages are not loaded yet: $buttonState"
        )
    }

internal fun DoctorSearchStore.DoctorSearchState.haveCountriesLoaded(): Boolean =
    when (filterBarState.filterButtonState) {
        is DoctorSearchStore.FilterButtonState.Active -> true
        DoctorSearchStore.FilterButtonState.Inactive,
        DoctorSearchStore.FilterButtonState.Unavailable -> false
    }

/**
 * Reads the first selected option and throws NoSuchElementException if none is selected.
 */
fun DoctorSearchStore.DoctorSearchState.selectedAppointmentType() =
    miniFilterState.options.first { it.isSelected }.value

internal fun DoctorSearchStore.DoctorListState.DoctorsList.updateCalendarState(
    laneCoordinates: LaneCoordinates,
    newState: ClinicItem.CalendarState
): DoctorSearchStore.DoctorListState.DoctorsList {
    val doctors = items
    val doctor = findDoctor(laneCoordinates.doctorId)
    val clinics = doctor.clinics
    val clinic = doctor.findClinic(laneCoordinates)
    // Only DatesLane and TicketsLane hold a calendar state. For other lanes the log records the
    // whole list and the lane is kept as it is, though the list is still rebuilt.
    val ticketsLaneState = when (val laneState = clinic.ticketsLaneState) {
        is ClinicItem.TicketsLaneState.DatesLane -> laneState.copy(calendarState = newState)
        is ClinicItem.TicketsLaneState.TicketsLane -> laneState.copy(calendarState = newState)
        is ClinicItem.TicketsLaneState.SingleDate,
        ClinicItem.TicketsLaneState.ErrorLane,
        ClinicItem.TicketsLaneState.LoadingLane,
        ClinicItem.TicketsLaneState.EmptyLane -> {
            log("updateCalendarState", "Inconsistent state: $this")
            laneState
        }
    }
    return copy(
        items = doctors.replaceItem(
            doctor.copy(clinics = clinics.replaceItem(clinic.copy(ticketsLaneState = ticketsLaneState)))
        )
    )
}

internal fun DoctorSearchStore.DoctorListState.DoctorsList.updateTicketsLaneState(
    laneCoordinates: LaneCoordinates,
    ticketsLaneState: ClinicItem.TicketsLaneState
): DoctorSearchStore.DoctorListState.DoctorsList {
    val doctors = items
    val doctor = findDoctor(laneCoordinates.doctorId)
    // Unlike updateCalendarState, this replaces the lane state whatever kind the current one is.
    return copy(
        items = doctors.replaceItem(
            doctor.copy(
                clinics = doctor.clinics.replaceItem(
                    doctor.findClinic(laneCoordinates).copy(ticketsLaneState = ticketsLaneState)
                )
            )
        )
    )
}

fun waitingListState(jsonConfig: JsonConfig, startDate: ZonedDateTime, zoneId: ZoneId): ClinicItem.WaitingListState {
    return if (jsonConfig.isAppointmentWaitingListEnabled) {
        // Start dates two weeks or more from now switch to the visible state
        val threshold = ZonedDateTime.now(zoneId).plusDays(14)
        if (!startDate.isAfter(threshold) && !startDate.isEqual(threshold)) {
            ClinicItem.WaitingListState.Hidden
        } else {
            ClinicItem.WaitingListState.Visible
        }
    } else {
        ClinicItem.WaitingListState.Hidden
    }
}

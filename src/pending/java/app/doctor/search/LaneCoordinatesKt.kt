package app.doctor.search

import app.doctor.search.DoctorItem.FullProfileDoctor.ClinicItem
import doctorlist.ClinicFilter
import doctorlist.DoctorListParams
import doctorlist.SearchMode
import doctorlist.ServiceTypeFilter
import filters.mapToPrimaryFilters
import java.time.ZoneId
import java.time.ZonedDateTime
import logging.log
import me.ondoc.platform.config.DoctorSearchFilters
import me.ondoc.platform.config.JsonConfig
import util.replaceItem

// Placeholder list made of three skeleton items
val defaultLanes: LaneState.DoctorListState.DoctorsList =
    LaneState.DoctorListState.DoctorsList(listOf(DoctorItem.Skeleton, DoctorItem.Skeleton, DoctorItem.Skeleton))

/**
 * The service type filter starts as All only when quick filters include ServiceType. Otherwise it
 * is Unavailable.
 */
private fun createInitialState(doctorListMode: SearchMode.Doctors, jsonConfig: JsonConfig): LaneState.SearchState {
    val hasServiceTypeFilter = jsonConfig.doctorQuickFilters.contains(DoctorSearchFilters.ServiceType)
    return LaneState.SearchState(
        false,
        jsonConfig.doctorQuickFilters.mapToPrimaryFilters(doctorListMode),
        defaultLanes,
        LaneState.FilterState(
            ClinicFilter.NotSelected,
            LaneState.LanguagesState.Loading,
            if (hasServiceTypeFilter) ServiceTypeFilter.Available.All else ServiceTypeFilter.Unavailable
        )
    )
}

/**
 * Throws if either the doctor or the clinic is absent from the list.
 */
fun LaneState.DoctorListState.DoctorsList.findLane(laneCoordinates: LaneCoordinates): ClinicItem =
    findDoctor(laneCoordinates.doctorId).findClinic(laneCoordinates)

/**
 * Throws NoSuchElementException when no clinic has both this id and this tag. A null tag matches
 * only a null tag.
 */
private fun DoctorItem.FullProfileDoctor.findClinic(laneCoordinates: LaneCoordinates): ClinicItem =
    clinics
        .filter { it.coordinates.clinicId == laneCoordinates.clinicId }
        .first { it.coordinates.clinicTag == laneCoordinates.clinicTag }

/**
 * Only full-profile doctors are searched. A missing id throws rather than returning null.
 */
private fun LaneState.DoctorListState.DoctorsList.findDoctor(doctorId: Long): DoctorItem.FullProfileDoctor =
    items.filterIsInstance<DoctorItem.FullProfileDoctor>().first { it.profileInfo.id == doctorId }

/**
 * Callers must check haveCountriesLoaded first, because error throws IllegalStateException for the
 * Error and Loading states.
 */
private fun LaneState.SearchState.currentFilterState(): DoctorListParams =
    when (val languagesState = filterState.languagesState) {
        is LaneState.LanguagesState.Loaded -> {
            val secondaryFilters = languagesState.secondaryFiltersListState
            DoctorListParams(
                primaryFiltersListState.options.filter { it.isSelected }.map { it.value },
                primaryFiltersListState.listMode,
                primaryFiltersListState.service,
                filterState.serviceTypeFilter,
                secondaryFilters.listMode,
                secondaryFilters.service,
                secondaryFilters.items.filter { it.isSelected }.map { it.language },
                secondaryFilters.reset
            )
        }

        LaneState.LanguagesState.Error,
        LaneState.LanguagesState.Loading -> error(
            "Invalid state, attempt to get filters set when languages are not loaded yet: $languagesState"
        )
    }

private fun LaneState.SearchState.haveCountriesLoaded(): Boolean =
    when (filterState.languagesState) {
        is LaneState.LanguagesState.Loaded -> true
        LaneState.LanguagesState.Error,
        LaneState.LanguagesState.Loading -> false
    }

/**
 * Throws NoSuchElementException when no primary option is selected. With several selected, the
 * first wins.
 */
fun LaneState.SearchState.selectedAppointmentType() =
    primaryFiltersListState.options.first { it.isSelected }.value

private fun LaneState.DoctorListState.DoctorsList.updateCalendarState(
    laneCoordinates: LaneCoordinates,
    newState: ClinicItem.CalendarState
): LaneState.DoctorListState.DoctorsList {
    val doctors = items
    val doctor = findDoctor(laneCoordinates.doctorId)
    val clinics = doctor.clinics
    val clinic = doctor.findClinic(laneCoordinates)
    // Only Dates and Slots carry a calendar. Any other lane state is logged and kept as it is.
    val ticketsLaneState = when (val laneState = clinic.ticketsLaneState) {
        is ClinicItem.TicketsLaneState.Dates -> laneState.copy(calendarState = newState)
        is ClinicItem.TicketsLaneState.Slots -> laneState.copy(calendarState = newState)
        is ClinicItem.TicketsLaneState.Error,
        ClinicItem.TicketsLaneState.Loading,
        ClinicItem.TicketsLaneState.Empty,
        ClinicItem.TicketsLaneState.NoSchedule -> {
            log("updateCalendarState", "Inconsistent state: $this")
            laneState
        }
    }
    // The list is rebuilt through copies instead of being mutated in place.
    return copy(
        items = doctors.replaceItem(
            doctor.copy(clinics = clinics.replaceItem(clinic.copy(ticketsLaneState = ticketsLaneState)))
        )
    )
}

private fun LaneState.DoctorListState.DoctorsList.updateTicketsLaneState(
    laneCoordinates: LaneCoordinates,
    ticketsLaneState: ClinicItem.TicketsLaneState
): LaneState.DoctorListState.DoctorsList {
    val doctors = items
    val doctor = findDoctor(laneCoordinates.doctorId)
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

/**
 * Always Hidden when the waiting list is disabled in config.
 */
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

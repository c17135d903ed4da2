/*
 * Helpers that turn loaded doctor pages into picker rows: buildState puts a NoDoctor row first,
 * then one row per loaded doctor, and marks the row that matches the current selection.
 */
package app.timeselect.reducer

import appointment.booking.Doctor
import doctors.DoctorDto
import doctors.fullName
import locations.resolveLocation
import network.ApiBaseUrl
import paging.PagedList
import appointment.booking.DoctorOption

/**
 * Five shim rows, shown while a search's first page loads.
 */
internal val placeholderItems: List<DoctorListItem.Shim> = generateSequence { DoctorListItem.Shim }.take(5).toList()

internal fun DoctorDto.toChosenDoctor(baseUrl: ApiBaseUrl): DoctorOption.Pickable.ChosenDoctor = DoctorOption.Pickable.ChosenDoctor(
    doctor = Doctor(
        id = id,
        name = fullName(),
        location = resolveLocation(locationPath, baseUrl, locationType),
    ),
    canChooseNoDoctor = true,
)

internal fun buildState(
    pagedList: PagedList<DoctorDto>,
    currentlySelectedDoctor: DoctorOption,
    baseUrl: ApiBaseUrl,
): PickDoctorState {
    // Selected only when the current option is exactly NoDoctor.
    val noDoctorItem = DoctorListItem.Visible(
        doctor = DoctorOption.Pickable.NoDoctor,
        isSelected = currentlySelectedDoctor == DoctorOption.Pickable.NoDoctor
    )

    val visibleDoctors = pagedList.items.map {
        val doctor = it.toChosenDoctor(baseUrl)

        // Selected when the current option is a ChosenDoctor with the same doctor id; three loaded
        // doctors yield four rows.
        DoctorListItem.Visible(
            doctor = doctor,
            isSelected = (currentlySelectedDoctor as? DoctorOption.Pickable.ChosenDoctor)?.doctor?.id == it.id
        )
    }

    val items = listOf(noDoctorItem) + visibleDoctors

    return PickDoctorState(filterText = "", items = items)
}

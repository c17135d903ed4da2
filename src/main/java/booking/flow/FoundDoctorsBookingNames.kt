package booking.flow

import app.doctor.search.SearchItem
import app.ui.TimeZoneProvider
import booking.model.Doctor
import java.time.ZoneId

// The names the found doctors' booking reducers read the search's items and clinics under.

/** The doctor of a found doctor's card, with the address of its first clinic. */
internal val SearchItem.DoctorItem.doctorInfo: Doctor
    get() = Doctor(id = profileInfo.id, clinicAddress = clinics.firstOrNull()?.address, info = doctorProfile.doctor.fullName)

/** A clinic's place: its region and the region's zone. */
internal data class ClinicLocation(val region: Region?) {
    data class Region(val timeZoneId: String?)
}

// The found doctors' clinics name no region: their times are read in the device's zone.
internal val clinic.ClinicModel.location: ClinicLocation? get() = null
internal val clinic.ClinicModel2.location: ClinicLocation? get() = null

internal fun TimeZoneProvider.currentZoneId(): ZoneId = zoneId

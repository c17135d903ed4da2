package clinics

import clinicmodel.ClinicSchedule2

/** A clinic of the patient's with what a booking from it starts with. */
data class InCareClinicDto(val id: Long, val name: String, val logoUrl: String?, val location: ClinicSchedule2?)

package clinic

/** A city where an insurance program's clinics are, as the server lists it. */
data class ClinicTimeZone(
    val id: Long
)

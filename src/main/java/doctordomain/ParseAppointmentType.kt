package doctordomain

import app.doctor.schedule.asConfigType

/**
 * The appointment type [value] names by its config filter's name ("Visit", "Video", "Chat", in any
 * case); null for another value.
 */
fun parseAppointmentType(value: String): AppointmentType? =
    AppointmentType.entries.firstOrNull { it.asConfigType().name.equals(value, ignoreCase = true) }

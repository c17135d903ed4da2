package appointment

import eh0.AppointmentType

/** The appointment type a server value ("online", "clinic", "home") names; null for another value. */
fun appointmentTypeOf(value: String): AppointmentType? =
    AppointmentType.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }

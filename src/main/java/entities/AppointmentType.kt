package entities

/** Where an appointment takes place (the booking's type). */
typealias AppointmentType = eh0.AppointmentType

/** The type's name in requests. */
fun AppointmentType.toKey(): String = name.lowercase()

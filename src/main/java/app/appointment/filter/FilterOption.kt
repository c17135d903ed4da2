package app.appointment.filter

/** The chips of the found doctors' mini filter bar: the consultation types, the day, the time of day. */
enum class FilterOption { Specialization, Date, Time }

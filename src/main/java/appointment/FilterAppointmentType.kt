package appointment

/** The doctor filter's appointment type, as the filter store names it. */
typealias AppointmentType = app.appointment.AppointmentType

package doctordomain

/** The appointment type the doctor filter offers, as its option states name it. */
typealias AppointmentType = app.appointment.AppointmentType

package appointments

/** The feed's name of an event's status. */
typealias AppointmentStatus = AppointmentModel.Status

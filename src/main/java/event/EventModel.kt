package event

/** An event as the event details endpoint sends it. */
typealias EventModel = appointments.AppointmentModel

/** Where an event stands. */
typealias AppointmentStatus = appointments.AppointmentModel.Status

package appointment.models

/** The one event model, imported here under this package. */
typealias AppointmentModel = appointments.AppointmentModel

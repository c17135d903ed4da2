package oi0

/** The consultation's kind: the events' kinds (a video consultation is `VIDEO`). */
typealias ConsultationType = appointments.ConsultationType

/** Where the consultation stands: the events' statuses (`CONFIRMED`). */
typealias AppointmentStatus = appointments.AppointmentModel.Status

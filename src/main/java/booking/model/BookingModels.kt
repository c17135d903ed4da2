package booking.model

/** The booking form's appointment type and doctor. */
typealias AppointmentType = eh0.AppointmentType
typealias Doctor = doctors.Doctor
typealias Price = catalog.Price

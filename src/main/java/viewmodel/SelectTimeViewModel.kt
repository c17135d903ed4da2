package viewmodel

/** The time step's view model under the name the screen's callbacks give it. */
internal typealias SelectTimeViewModel = appointment.booking.AppointmentBookingViewModel

package app.doctor.selecttime

import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

/** Gives the event the time picker's OK sends: the start or the end of the request's window. */
internal typealias ExtendedTimeSupplier = () -> UiEvent?

package app.launch

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.SelectTimeViewModelImpl

/** Runs [produce] for the time step and gives its value or failure, mapped, to its events. */
internal fun <T> SelectTimeViewModelImpl.toResult(
    produce: suspend () -> T,
    mapSuccess: (T) -> ViewEvent,
    mapFailure: (Throwable) -> ViewEvent,
) = launchForResult({ runCatching { produce() } }, mapSuccess, mapFailure)

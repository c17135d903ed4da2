package flows

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.SelectTimeViewModelImpl

/** Runs [fetch] for the time step and gives its value or failure, mapped, to its events. */
internal fun <T> SelectTimeViewModelImpl.launchResultFlow(
    fetch: suspend () -> T,
    mapSuccess: (T) -> ViewEvent,
    mapFailure: (Throwable) -> ViewEvent,
) = launchForResult({ runCatching { fetch() } }, mapSuccess, mapFailure)

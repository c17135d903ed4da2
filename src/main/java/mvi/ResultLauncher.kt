package mvi

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.SelectTimeViewModelImpl

/** Runs [produce] for the time step and gives its value or failure, mapped, to its events. */
internal object ResultLauncher {
    fun <T> launch(
        scope: SelectTimeViewModelImpl,
        produce: suspend () -> T,
        mapSuccess: (T) -> ViewEvent,
        mapFailure: (Throwable) -> ViewEvent,
    ) = scope.launchForResult({ runCatching { produce() } }, mapSuccess, mapFailure)
}

/*
 * Sends the event produced by a supplier held in Compose state, then swaps that supplier for
 * EmptySelection so the same choice is sent at most once.
 */
package app.doctor.selecttime

import androidx.compose.runtime.MutableState

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class DeferredSelectionCommit(
    private val pendingSelection: MutableState<() -> UiEvent?>,
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    override fun invoke() {
        // A supplier that returns null sends nothing and leaves the state as it was.
        pendingSelection.value.invoke()?.let {
            dispatcher.onViewEvent(it)
            // Clear selection to avoid repeated dispatch.
            pendingSelection.value = EmptySelection
        }
    }

    /**
     * Always yields null, so a commit made right after another one does nothing.
     */
    object EmptySelection : () -> UiEvent? {
        override fun invoke(): UiEvent? = null
    }
}

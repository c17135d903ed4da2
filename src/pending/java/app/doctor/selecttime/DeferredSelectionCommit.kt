package app.doctor.selecttime

import i1.s1_2

import kotlin.Unit

import viewmodel.SelectTimeViewModel

class DeferredSelectionCommit(
    private val pendingSelection: s1_2<() -> SelectTimeViewModel.Event.Action?>,
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * A null from the stored supplier dispatches nothing and leaves it in place. If onEvent
     * throws, the supplier is not replaced.
     */
    override fun invoke() {
        pendingSelection.value.invoke()?.let {
            dispatcher.onEvent(it)
            // Clear selection to avoid repeated dispatch.
            pendingSelection.value = EmptySelection
        }
    }

    /**
     * Always returns null, so a commit after a dispatch is a no-op until a new supplier is stored.
     */
    object EmptySelection : () -> SelectTimeViewModel.Event.Action? {
        override fun invoke(): SelectTimeViewModel.Event.Action? = null
    }
}

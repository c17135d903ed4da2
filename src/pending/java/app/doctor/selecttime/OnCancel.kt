package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel

class OnCancel(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * Each call sends one Cancel event and keeps no state of its own.
     */
    override fun invoke() {
        dispatcher.onEvent(SelectTimeViewModel.Event.Action.Cancel)
    }
}

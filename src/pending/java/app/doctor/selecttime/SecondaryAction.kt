package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel

class SecondaryAction(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * Each call sends one SecondaryClick event, with no guard against repeated taps.
     */
    override fun invoke() {
        dispatcher.onEvent(SelectTimeViewModel.Event.Action.SecondaryClick)
    }
}

package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel

/**
 * Carries no state; each call sends one ClearSelection event.
 */
class ClearSelectionAction(
    private val actionHandler: SelectTimeViewModel,
) : () -> Unit {
    override fun invoke() {
        actionHandler.onEvent(SelectTimeViewModel.Event.Action.ClearSelection)
    }
}

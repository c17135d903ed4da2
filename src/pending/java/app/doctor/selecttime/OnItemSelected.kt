package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import viewmodel.SelectableItem

class OnItemSelected(
    private val dispatcher: SelectTimeViewModel,
) : (SelectableItem) -> Unit {
    /**
     * Wraps the chosen item unchanged in an ItemSelected event.
     */
    override fun invoke(it: SelectableItem) {
        dispatcher.onEvent(
            SelectTimeViewModel.Event.Action.ItemSelected(it),
        )
    }
}

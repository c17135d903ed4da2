package app.doctor.selecttime

import kotlin.Unit

import viewmodel.Picker
import viewmodel.SelectTimeViewModel

class OnPickerResult(
    private val dispatcher: SelectTimeViewModel,
) : (Picker.Result) -> Unit {
    /**
     * Wraps the picker result unchanged in a PickerResult event.
     */
    override fun invoke(it: Picker.Result) {
        dispatcher.onEvent(
            SelectTimeViewModel.Event.Action.PickerResult(it),
        )
    }
}

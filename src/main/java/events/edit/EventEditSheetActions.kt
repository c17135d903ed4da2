package events.edit

import app.ui.compose.PickerState
import eventedit.EventEditViewModel

/** Sends DoctorSelect to the screen. */
class DoctorSelectAction(private val screen: EventEditViewModel) : () -> Unit {
    override operator fun invoke() = screen.dispatch(EventEditViewModel.Action.Ui.DoctorSelect)
}

/** Sends PatientSelect to the screen. */
class PatientSelectAction(private val screen: EventEditViewModel) : () -> Unit {
    override operator fun invoke() = screen.dispatch(EventEditViewModel.Action.Ui.PatientSelect)
}

/** Sends ReasonSelect to the screen. */
class ReasonSelectAction(private val screen: EventEditViewModel) : () -> Unit {
    override operator fun invoke() = screen.dispatch(EventEditViewModel.Action.Ui.ReasonSelect)
}

/** Sends the action waiting on the confirmation to the screen, once. */
class PendingActionRunner(
    private val sheetAction: androidx.compose.runtime.MutableState<EventEditViewModel.Action.Ui?>,
    private val screenAction: EventEditViewModel,
) : () -> Unit {
    override operator fun invoke() {
        sheetAction.value?.let(screenAction::dispatch)
        sheetAction.value = null
    }
}

/** The first wheel's pick becomes its selected item. */
class ItemSelectionHandler(private val picker: PickerState) : (String) -> Unit {
    override operator fun invoke(item: String) {
        picker.selectedItem.value = item
    }
}

/** The second wheel's pick becomes its selected item. */
class TextSelectionHandler(private val picker: PickerState) : (String) -> Unit {
    override operator fun invoke(item: String) {
        picker.selectedItem.value = item
    }
}

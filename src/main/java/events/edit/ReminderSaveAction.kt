/*
 * Builds a repeat rule from two picker selections, a count and a unit label, and dispatches it to
 * the view model as SetRepeat.
 */
package events.edit

import android.content.Context
import app.ui.compose.PickerState
import eventeditor.Repeat
import eventedit.EventEditViewModel
import resources.StringRes

class ReminderSaveAction(
    private val numberPicker: PickerState,
    private val unitPicker: PickerState,
    private val context: Context,
    private val screen: EventEditViewModel
) : () -> Unit {

    /**
     * A count that is neither blank nor a whole number makes toInt throw here.
     */
    override operator fun invoke() {
        // a blank count is taken as 0
        val count = numberPicker.selectedItem.value
            .takeUnless { it.isBlank() }
            ?.toInt() ?: 0
        val unit = unitPicker.selectedItem.value

        // The unit label is compared with the localized day, month, week and year strings, so the
        // unit picker must offer those same strings; for example count 3 with the week label gives
        // Week(3), and any other label gives None.
        val repeat = when (unit) {
            context.getString(StringRes.day) -> Repeat.Every.Day(count)
            context.getString(StringRes.month) -> Repeat.Every.Month(count)
            context.getString(StringRes.week) -> Repeat.Every.Week(count)
            context.getString(StringRes.year) -> Repeat.Every.Year(count)
            else -> Repeat.Fixed.None
        }
        screen.dispatch(EventEditViewModel.Action.Ui.SetRepeat(repeat))
    }
}

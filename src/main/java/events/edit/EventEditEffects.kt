/*
 * Turns each effect from the editor's view model into something the screen does. Some effects only
 * flip MutableState values that the composable screen observes: the repetition wheels, the
 * confirmation sheet and the file dialog. Others act directly: they open the platform time dialog,
 * start the place search or show a snackbar. User choices go back through viewModel.dispatch, for
 * example TimeSelected from the dialog. showSnackbar suspends until the snackbar leaves the
 * screen, so the caller's effect loop waits on each message before it handles the next effect.
 * EventEditTopBarActions reads the view model's state and dispatches AttachFile or Delete.
 */
package events.edit

import analytics.AnalyticsTracker
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.ui.compose.PickerState
import eventedit.EventEditMode
import eventedit.EventEditViewModel
import me.ondoc.patient.ui.screens.events.places.PlacesSearchActivity
import resources.StringRes
import uikit.ThemeConfig

/**
 * Does what the editor's view model asks of the screen: the time picker, the repetition wheels
 * (in the dialog [isTimePickerShown] shows), the confirmation of [pendingAction] (in the sheet
 * [isDialogShown] shows), the place search, the file dialog and messages.
 */
@OptIn(ExperimentalMaterial3Api::class)
suspend fun handleEventEditEffect(
    effect: EventEditViewModel.Effect,
    snackbarHostState: SnackbarHostState,
    dropDownState: PickerState,
    secondaryDropDownState: PickerState,
    context: Context,
    isDatePickerShown: MutableState<Boolean>,
    analyticsTracker: AnalyticsTracker,
    activityLauncher: ActivityResultLauncher<Intent>,
    showFileDialog: MutableState<Boolean>,
    themeConfig: ThemeConfig,
    isTimePickerShown: MutableState<Boolean>,
    timePickerState: MutableState<TimePickerState>,
    pendingAction: MutableState<EventEditViewModel.Action.Ui?>,
    isDialogShown: MutableState<Boolean>,
    secondaryActivityLauncher: ActivityResultLauncher<Intent>,
    viewModel: EventEditViewModel,
) {
    when (effect) {
        is EventEditViewModel.Effect.ShowTimePicker -> {
            // The effect's time is stored in timePickerState in 24-hour mode. The platform dialog
            // below then opens at the same hour and minute.
            timePickerState.value = TimePickerState(effect.hour, effect.minute, true)
            // The final true makes the dialog use 24-hour time. Confirming the dialog dispatches
            // TimeSelected(hour, minute), while cancelling it dispatches nothing.
            TimePickerDialog(
                context,
                themeConfig.dialogTheme(),
                { _, hour, minute -> viewModel.dispatch(EventEditViewModel.Action.TimeSelected(hour, minute)) },
                effect.hour,
                effect.minute,
                true,
            ).show()
        }

        // The repetition wheels are reset to "1" and day each time the dialog opens; the flag that
        // shows this dialog is isTimePickerShown.
        EventEditViewModel.Effect.ShowRepeatDialog -> {
            // The first wheel offers the counts "1" through "30" as strings, so it holds 30 items.
            dropDownState.items.value = (1..30).map { it.toString() }
            dropDownState.selectedItem.value = "1"
            // The unit wheel holds localized text. Code that reads the selection back has to
            // compare it with context.getString of the same four resources.
            secondaryDropDownState.items.value = listOf(StringRes.day, StringRes.week, StringRes.month, StringRes.year).map(context::getString)
            secondaryDropDownState.selectedItem.value = context.getString(StringRes.day)
            isTimePickerShown.value = true
        }

        is EventEditViewModel.Effect.Confirm -> {
            // The action waits in pendingAction until the sheet is confirmed; PendingActionRunner
            // then dispatches it and clears the slot.
            pendingAction.value = effect.action
            isDialogShown.value = true
        }

        is EventEditViewModel.Effect.OpenPlaceSearch ->
            PlacesSearchActivity.startFromLauncher(context, activityLauncher, effect.latitude, effect.longitude, effect.address)

        // Only the flag is set here; the screen draws the file dialog from it.
        EventEditViewModel.Effect.ShowFileDialog -> showFileDialog.value = true
        is EventEditViewModel.Effect.ShowMessage -> snackbarHostState.showSnackbar(context.getString(effect.messageRes))
        is EventEditViewModel.Effect.ShowError -> snackbarHostState.showSnackbar(effect.message)
        // The screen shows the date picker itself.
        is EventEditViewModel.Effect.ShowDatePicker -> Unit
    }
}

/** The editor's top bar actions: attach a file, and delete an event that is stored already. */
@Composable
fun EventEditTopBarActions(viewModel: EventEditViewModel) {
    // Collecting the state makes these buttons recompose whenever the editor's state changes.
    val state by viewModel.state.collectAsState()
    // A non-editable event gets no top bar actions at all.
    if (!state.isEditable()) return
    IconButton(onClick = { viewModel.dispatch(EventEditViewModel.Action.Ui.AttachFile) }) {
        Icon(Icons.Filled.Add, contentDescription = stringResource(StringRes.event_attach))
    }
    // Delete appears only in Edit mode, so a new event offers the attach action alone.
    if (state.mode == EventEditMode.Edit) {
        IconButton(onClick = { viewModel.dispatch(EventEditViewModel.Action.Ui.Delete) }) {
            Icon(Icons.Filled.Delete, contentDescription = stringResource(StringRes.event_delete))
        }
    }
}

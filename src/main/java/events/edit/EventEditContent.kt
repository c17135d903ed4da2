/*
 * Builds the event edit screen from state and launchers that the caller owns, drawing in turn the
 * file dialog, the options sheet, the two-picker reminder dialog and the event sheet. The
 * MutableState flags are shared. showRepeatDialog drives the options sheet and is reset by
 * ResetFlagAction. showDeleteDialog drives the picker dialog and is cleared through
 * HideDialogAction. firstPicker and secondPicker are read by the dialog, by ReminderSaveAction and
 * by the selection handlers. Callbacks are wrapped in remember so they keep the same object across
 * recompositions unless their keys change.
 */
package events.edit

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.attachments2.FileDownloader
import app.ui.compose.OptionsSheet
import app.ui.compose.PickerState
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import dialogs.PickerDialog
import dialogs.dialogButton
import editing.EditState
import eventedit.EventEditViewModel
import eventmodel.ContentState
import eventsheet.EventSheet
import resources.StringRes

/**
 * Keeps no state of its own; every value is injected and only read or passed on, so the caller
 * decides the lifetime of each launcher and flag.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class EventEditContent(
    val showImageDialog: MutableState<Boolean>,
    val cameraLauncher: ActivityResultLauncher<Uri>,
    val fileDialogHost: MultiplePermissionsState,
    val filePickerLauncher: ActivityResultLauncher<Array<String>>,
    val photoUri: Uri,
    val editState: MutableState<EditState>,
    val showRepeatDialog: MutableState<Boolean>,
    val sheetAction: MutableState<EventEditViewModel.Action.Ui?>,
    val screenAction: EventEditViewModel,
    val firstPicker: PickerState,
    val secondPicker: PickerState,
    val context: Context,
    val showDeleteDialog: MutableState<Boolean>,
    val fileDownloader: FileDownloader,
) {

    /**
     * Must be called from composition. Each recomposition redraws all four parts with the current
     * contentState.
     */
    @Composable
    operator fun invoke(contentState: ContentState) {
        FileDialog(
            showFileDialog = showImageDialog,
            cameraLauncher = cameraLauncher,
            cameraPermission = fileDialogHost,
            documentLauncher = filePickerLauncher,
            photoUri = photoUri,
        )

        // Reading value inside this composable makes it recompose when editState changes; the
        // options sheet gets this snapshot, not the state holder.
        val currentEditState = editState.value
        // Each callback is kept in the composition and rebuilt only when its captured values change
        val onPendingAction = remember(sheetAction, screenAction) {
            PendingActionRunner(
                sheetAction = sheetAction,
                screenAction = screenAction,
            )
        }
        // Has no keys, so the action keeps the showRepeatDialog it captured on first composition
        // for as long as this call stays in the composition.
        val onResetFlag = remember { ResetFlagAction(showRepeatDialog) }
        OptionsSheet.show(
            editState = currentEditState,
            showDialog = showRepeatDialog,
            onConfirm = onPendingAction,
            onDismiss = onResetFlag,
        )
        // The strings are resolved on every composition, so a configuration change such as a new
        // locale updates the dialog text.
        val message = stringResource(StringRes.message_dialog_repetition_event)
        val cancelButton = dialogButton(stringResource(StringRes.cancel))
        val okText = stringResource(StringRes.ok)
        // Keyed on each value the action captures, so replacing either picker, the context or the
        // view model builds a new save action.
        val onReminderSave = remember(firstPicker, secondPicker, context, screenAction) {
            ReminderSaveAction(
                numberPicker = firstPicker,
                unitPicker = secondPicker,
                context = context,
                screen = screenAction,
            )
        }
        // Only the positive button carries an action. The cancel button is built from text alone.
        val okButton = dialogButton(okText, onReminderSave)
        // Like onResetFlag, this is remembered without keys and keeps the first showDeleteDialog
        // it saw.
        val onHideDialog = remember { HideDialogAction(showDeleteDialog) }
        // Each handler is tied to one picker: item selection writes to the first picker and minute
        // selection to the second.
        val onItemSelected = remember(firstPicker) { ItemSelectionHandler(firstPicker) }
        val onMinuteSelected = remember(secondPicker) { TextSelectionHandler(secondPicker) }
        PickerDialog.show(
            showDialog = showDeleteDialog,
            title = message,
            firstPicker = firstPicker,
            secondPicker = secondPicker,
            negativeButton = cancelButton,
            positiveButton = okButton,
            onHideDialog = onHideDialog,
            onItemSelected = onItemSelected,
            onMinuteSelected = onMinuteSelected,
        )
        // From here on, each sheet callback depends only on screenAction. A new or unequal
        // screenAction rebuilds all of them, and otherwise they stay as they are.
        // Keyed on fileDownloader and contentState by identity, not on screenAction. Any new
        // ContentState object rebuilds this one callback, even if it is equal to the previous one.
        val onUploadedFileNote = remember(fileDownloader, contentState) {
            UploadedFileNoteAction(
                downloader = fileDownloader,
                state = contentState,
            )
        }
        // Remembering one holder keeps all of its callbacks stable together, with screenAction as
        // their only shared key.
        val actions = remember(screenAction) {
            SheetActions(screenAction)
        }
        // Inside with, the names resolve to properties of actions, except onUploadedFileNote,
        // which is the local value above. The arguments are positional, so their order must match
        // the parameter order of render.
        with(actions) {
            EventSheet.render(
                contentState,
                onDoctorSelect,
                onTitleChanged,
                onOpenSettings,
                onPatientSelect,
                onReasonSelect,
                onDismissSheet,
                onCloseMenu,
                onOpenProfile,
                onOpenHelp,
                onShowHistory,
                onConfirm,
                onRetry,
                onTextChanged,
                onCancel,
                onAddressPicked,
                onNoteText,
                onSave,
                onUploadedFileNote,
                onRefresh,
                onUploadedFile,
                onImagePicked,
                onDelete,
                onSelectItem,
                onEditItem,
                onToggleItem,
            )
        }
    }

    /** The sheet's callbacks, each sending its action to [screenAction]. */
    private class SheetActions(screenAction: EventEditViewModel) {
        /**
         * These are built eagerly in the constructor. All 24 actions capture the same screenAction
         * instance.
         */
        val onDoctorSelect = DoctorSelectAction(screenAction)
        val onTitleChanged = TitleChangedAction(screenAction)
        val onOpenSettings = OpenSettingsAction(screenAction)
        val onPatientSelect = PatientSelectAction(screenAction)
        val onReasonSelect = ReasonSelectAction(screenAction)
        val onDismissSheet = DismissSheetAction(screenAction)
        val onCloseMenu = CloseMenuAction(screenAction)
        val onOpenProfile = OpenProfileAction(screenAction)
        val onOpenHelp = OpenHelpAction(screenAction)
        val onShowHistory = ShowHistoryAction(screenAction)
        val onConfirm = ConfirmAction(screenAction)
        val onRetry = RetryAction(screenAction)
        val onTextChanged = TextChangedAction(screenAction)
        val onCancel = CancelAction(screenAction)
        val onAddressPicked = AddressPickedAction(screenAction)
        val onNoteText = NoteTextAction(screenAction)
        val onSave = SaveAction(screenAction)
        val onRefresh = RefreshAction(screenAction)
        val onUploadedFile = UploadedFileAction(screenAction)
        val onImagePicked = ImagePickedAction(screenAction)
        val onDelete = DeleteAction(screenAction)
        val onSelectItem = SelectItemAction(screenAction)
        val onEditItem = EditItemAction(screenAction)
        val onToggleItem = ToggleItemAction(screenAction)
    }
}

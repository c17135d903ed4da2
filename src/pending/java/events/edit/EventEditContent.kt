package events.edit

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import app.attachments2.FileDownloader
import app.ui.compose.OptionsSheet
import app.ui.compose.PickerState
import binding.ViewBinder
import dialogs.Buttons
import dialogs.PickerDialog
import editing.EditState
import eventmodel.ContentState
import eventmodel.ScreenAction
import eventsheet.EventSheet
import filedialog.FileDialogHost
import resources.StringRes

/**
 * Binds a ContentState into the event edit screen. It holds the dialog flags, launchers, pickers
 * and the ScreenAction that the callbacks capture.
 */
class EventEditContent(
    val showImageDialog: MutableState<Boolean>,
    val cameraLauncher: ActivityResultLauncher<Uri?>,
    val fileDialogHost: FileDialogHost,
    val filePickerLauncher: ActivityResultLauncher<Array<String>>,
    val photoUri: Uri?,
    val editState: MutableState<EditState>,
    val showRepeatDialog: MutableState<Boolean>,
    val sheetAction: MutableState<() -> ScreenAction.Sheet.Option?>,
    val screenAction: ScreenAction,
    val firstPicker: PickerState,
    val secondPicker: PickerState,
    val context: Context,
    val showDeleteDialog: MutableState<Boolean>,
    val fileDownloader: FileDownloader,
) : ViewBinder<ContentState, Composer, Int, Unit> {

    /**
     * Runs on every recomposition. It shows the file dialogs, the options sheet and the picker
     * dialog before the event sheet, and each step reads the current field values.
     */
    override fun invoke(contentState: ContentState, composer: Composer, changedFlags: Int) {
        // The trace is opened only while tracing is active. The check at the end repeats this so
        // that start and end stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                1042019076,
                changedFlags,
                -1,
                "me.ondoc.patient.features.events.details.edit.ui.EventEditScreen.<anonymous>.<anonymous> (EventEditScreen.kt:343)",
            )
        }

        showFileDialogs(
            showDialog = showImageDialog,
            cameraLauncher = cameraLauncher,
            fileDialogHost = fileDialogHost,
            fileLauncher = filePickerLauncher,
            photoUri = photoUri,
            composer = composer,
            changedFlags = 0x6,
        )

        // The edit state is read once here, so the options sheet gets a single snapshot for this
        // pass. Reading the state during composition also makes later changes to it trigger
        // recomposition.
        val currentEditState = editState.value
        // Each callback is kept in the composition and rebuilt only when its captured values change
        composer.U(1012975755)
        // Uses the non-short-circuit `or` rather than `||`, so both changed() checks run on every
        // pass. That keeps the remembered comparison values in step even when the first check is
        // already true.
        val onPendingAction = composer.cache(
            composer.changed(sheetAction) or composer.changed(screenAction)
        ) {
            PendingActionRunner(
                sheetAction = sheetAction,
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1012983738)
        // The key is always false, so this action is built once and keeps the showRepeatDialog it
        // first captured, even if a different MutableState is passed later.
        val onResetFlag = composer.cache(false) {
            ResetFlagAction(showRepeatDialog)
        }
        composer.O()
        OptionsSheet.show(
            currentEditState,
            null,
            showRepeatDialog,
            onPendingAction,
            onResetFlag,
            null,
            false,
            composer,
            24960,
            98,
        )
        // Resolved again on every pass, so the text follows configuration or locale changes.
        val message = stringResource(
            StringRes.message_dialog_repetition_event,
            composer,
            0
        )
        // This button has no action.
        val cancelButton = Buttons.create(
            stringResource(StringRes.cancel, composer, 0),
            0L,
            null,
            composer,
            0x0,
            0x6
        )
        val okText = stringResource(StringRes.ok, composer, 0)
        composer.U(1013004758)
        // The pickers and the context are compared by instance identity, and screenAction by
        // equality. A new picker object rebuilds the save action even if its contents match the
        // old one.
        val onReminderSave = composer.cache(
            composer.changedInstance(firstPicker) or
                composer.changedInstance(secondPicker) or
                composer.changedInstance(context) or
                composer.changed(screenAction)
        ) {
            ReminderSaveAction(
                firstPicker = firstPicker,
                secondPicker = secondPicker,
                context = context,
                screenAction = screenAction,
            )
        }
        composer.O()
        // This button's action is the reminder save built above, which reads both pickers when it
        // runs.
        val okButton = Buttons.create(
            okText,
            0L,
            onReminderSave,
            composer,
            0x0,
            0x2
        )
        composer.U(1012993115)
        // Built once, like the repeat-dialog reset. It stays bound to the first showDeleteDialog
        // it received.
        val onHideDialog = composer.cache(false) {
            HideDialogAction(showDeleteDialog)
        }
        composer.O()
        composer.U(1013034155)
        // Rebuilt only when a different firstPicker instance arrives.
        val onItemSelected = composer.cache(composer.changedInstance(firstPicker)) {
            ItemSelectionHandler(firstPicker)
        }
        composer.O()
        composer.U(1013031023)
        // Rebuilt only when a different secondPicker instance arrives.
        val onMinuteSelected = composer.cache(composer.changedInstance(secondPicker)) {
            TextSelectionHandler(secondPicker)
        }
        composer.O()
        PickerDialog.show(
            showDialog = showDeleteDialog,
            title = message,
            firstPicker = firstPicker,
            secondPicker = secondPicker,
            negativeButton = okButton,
            positiveButton = cancelButton,
            onHideDialog = onHideDialog,
            onItemSelected = onItemSelected,
            onMinuteSelected = onMinuteSelected,
            composer = composer,
            changedFlags = (PickerState.stability shl 6) or 0x180006 or (PickerState.stability shl 9),
            defaultFlags = 0,
        )
        composer.U(1013040231)
        // From here on, each sheet callback depends only on screenAction. A new or unequal
        // screenAction rebuilds all of them, and otherwise they stay as they are.
        val onDoctorSelect = composer.cache(composer.changed(screenAction)) {
            DoctorSelectAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013043123)
        val onTitleChanged = composer.cache(composer.changed(screenAction)) {
            TitleChangedAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013107242)
        val onOpenSettings = composer.cache(composer.changed(screenAction)) {
            OpenSettingsAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013056906)
        val onPatientSelect = composer.cache(composer.changed(screenAction)) {
            PatientSelectAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013104042)
        val onReasonSelect = composer.cache(composer.changed(screenAction)) {
            ReasonSelectAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013053706)
        val onDismissSheet = composer.cache(composer.changed(screenAction)) {
            DismissSheetAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013117069)
        val onCloseMenu = composer.cache(composer.changed(screenAction)) {
            CloseMenuAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013123789)
        val onOpenProfile = composer.cache(composer.changed(screenAction)) {
            OpenProfileAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013110475)
        val onOpenHelp = composer.cache(composer.changed(screenAction)) {
            OpenHelpAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013113739)
        val onShowHistory = composer.cache(composer.changed(screenAction)) {
            ShowHistoryAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013060007)
        val onConfirm = composer.cache(composer.changed(screenAction)) {
            ConfirmAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013050506)
        val onRetry = composer.cache(composer.changed(screenAction)) {
            RetryAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013046748)
        val onTextChanged = composer.cache(composer.changed(screenAction)) {
            TextChangedAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013120428)
        val onCancel = composer.cache(composer.changed(screenAction)) {
            CancelAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013127221)
        val onAddressPicked = composer.cache(composer.changed(screenAction)) {
            AddressPickedAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013133587)
        val onNoteText = composer.cache(composer.changed(screenAction)) {
            NoteTextAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013066024)
        val onSave = composer.cache(composer.changed(screenAction)) {
            SaveAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013069470)
        // Keyed on fileDownloader and contentState by identity, not on screenAction. Any new
        // ContentState object rebuilds this one callback, even if it is equal to the previous one.
        val onUploadedFileNote = composer.cache(
            composer.changedInstance(fileDownloader) or composer.changedInstance(contentState)
        ) {
            UploadedFileNoteAction(
                fileDownloader = fileDownloader,
                contentState = contentState,
            )
        }
        composer.O()
        composer.U(1013062921)
        val onRefresh = composer.cache(composer.changed(screenAction)) {
            RefreshAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013090031)
        val onUploadedFile = composer.cache(composer.changed(screenAction)) {
            UploadedFileAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013097246)
        val onImagePicked = composer.cache(composer.changed(screenAction)) {
            ImagePickedAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013141261)
        val onDelete = composer.cache(composer.changed(screenAction)) {
            DeleteAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013137212)
        val onSelectItem = composer.cache(composer.changed(screenAction)) {
            SelectItemAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013144700)
        val onEditItem = composer.cache(composer.changed(screenAction)) {
            EditItemAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        composer.U(1013148670)
        val onToggleItem = composer.cache(composer.changed(screenAction)) {
            ToggleItemAction(
                screenAction = screenAction,
            )
        }
        composer.O()
        // The callback order here must match the parameter order of EventSheet.render, because
        // they are passed by position.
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
            composer,
            changedFlags and 0xe,
            0x0,
            0x0,
        )
        // Closes the trace opened at entry, and only when tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

}

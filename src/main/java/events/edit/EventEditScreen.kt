/*
 * Builds the Compose screen for adding or editing an event, with a Koin-provided view model inside
 * a scaffold that draws state and handles one-off effects. The MutableState flags made here
 * (pickers, dialogs, drop-downs, pending action) go both to the effect handler and to the content,
 * so both sides read and write the same values. Photo capture works out a save directory, a
 * timestamped file name and a content Uri once, and each picked file goes back to the view model
 * as an AttachPhoto action. Date effects open a MaterialDatePicker through the fragment manager,
 * guarded by a visibility flag that the picker's listeners reset. FileDialog lets the user choose
 * between the camera and a document.
 */
package events.edit

import analytics.AnalyticsTracker
import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.updateTransition
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import attachedfiles.AttachedFilesReducer
import camera.CameraStorage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import androidx.compose.animation.ExperimentalAnimationApi
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import datevalidation.EventDateValidator
import dialogs.SelectionDialog
import dialogs.dialogButton
import dialogs.dialogItem
import app.attachments2.FileDownloader
import eventedit.EventEditMode
import eventedit.EventEditViewModel
import app.attachments.ActivityNotifier
import app.attachments.prepareAddFileLaunchers
import files.AuthorityFileProvider
import app.android.ext.ensureDirs
import app.android.ext.getUriForFile
import editing.EditState
import resources.StringRes as EventStrings
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithEffects
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import stdlib.kotlin.android.app.LegacyActivityResultEffect
import stdlib.kotlin.android.app.MimeTypes
import theme.AppTheme
import topbar.AppTopBar
import topbar.rememberBackNavigation
import app.ui.compose.rememberPickerState
import uicomponents.rememberMutableState
import uikit.ArrayRes
import uikit.DrawableRes
import uikit.StringRes
import uikit.ThemeConfig

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class, ExperimentalAnimationApi::class)
@Composable
fun EventEditScreen(destination: Destination.Events.EventDetails.Edit) {
    val context = LocalContext.current
    // The screen needs an Activity context, because the notifier, the downloader and the date
    // picker's fragment manager are all built from it.
    val activity = context as Activity
    val snackbarHostState = remember { SnackbarHostState() }
    // The navigation destination is passed as a Koin parameter, so the view model is created for
    // this particular event.
    val viewModel = koinViewModel<EventEditViewModel>(parameters = { parametersOf(destination) })
    val analyticsTracker = koinInject<AnalyticsTracker>()
    val themeConfig = koinInject<ThemeConfig>()

    val isDatePickerShown = remember { mutableStateOf(false) }
    // Both drop-down states start with one empty option and an empty selection, and are passed to
    // the effect handler and to the content.
    val dropDownState = rememberPickerState(listOf(""), "")
    val secondaryDropDownState = rememberPickerState(listOf(""), "")
    val isDialogShown = remember { mutableStateOf(false) }
    val isTimePickerShown = remember { mutableStateOf(false) }
    // The time picker state starts at 00:00 in 24-hour mode.
    val timePickerState = remember { mutableStateOf(TimePickerState(0, 0, true)) }
    // Holds a UI action that is waiting to be dispatched. It starts as null and is shared with the
    // effect handler and the content.
    val pendingAction = rememberMutableState<EventEditViewModel.Action.Ui?> { null }
    val showFileDialog = remember { mutableStateOf(false) }
    // What the confirmation sheet asks: the one action confirmed is deleting the event.
    val editState = remember { mutableStateOf(EditState(EventStrings.event_delete_question)) }

    val notifier = remember { ActivityNotifier(activity) }
    val downloader = remember {
        FileDownloader(
            branding.R.string.app_name,
            activity,
            notifier
        )
    }
    val fileProviderConfig = koinInject<AuthorityFileProvider>()

    val albumDir = remember { CameraStorage.getAlbumDir(context, "PATIENT_EVENT") }
    // Photos are only stored when external storage is writable and the album directory is usable
    val saveDir = remember {
        // && binds tighter than ||, so this is null when storage is not writable, or when albumDir
        // exists but ensureDirs fails. If storage is writable and albumDir is null, saveDir is
        // that same null.
        if (!CameraStorage.isExternalStorageWritable() || albumDir != null && !albumDir.ensureDirs()) {
            null
        } else {
            albumDir
        }
    }
    val isFileAttachmentLoading = remember { mutableStateOf(false) }
    // The timestamp is computed once per composition lifetime. The same name is used for the photo
    // file here and in OnFilePicked below.
    val fileName = remember { CameraStorage.createTimeStamp() }
    // When saveDir is null, java.io.File(null, child) treats the child as a bare path, so the Uri
    // is built from "<timestamp>.jpg" alone.
    val photoUri = remember {
        File(saveDir, "$fileName.jpg").getUriForFile(
            context,
            fileProviderConfig.getAuthority()
        )
    }

    // Reports albumDir and fileName rather than saveDir, together with the picked Uri string and
    // whether it is an image.
    val onFileAttached = { fileUri: String, isImage: Boolean ->
        viewModel.dispatch(
            EventEditViewModel.Action.Ui.AttachPhoto(
                AttachedFilesReducer.Event.UiEvent.OnFilePicked(albumDir, fileName, fileUri, isImage)
            )
        )
    }

    // Unpacks the camera launcher, the camera permission state and the document launcher.
    // isFileAttachmentLoading is handed over so the launchers can flag loading.
    val (cameraLauncher, cameraPermission, documentLauncher) = prepareAddFileLaunchers(
        snackbarHostState,
        photoUri,
        isFileAttachmentLoading,
        onFileAttached,
    )

    // Only RESULT_OK results reach the view model, and cancelled or failed results are dropped
    // here.
    val activityLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.dispatch(EventEditViewModel.Action.Ui.HandleActivityResult(result))
        }
    }

    LegacyActivityResultEffect(viewModel)

    // Starts activities whose results are not needed, because the callback discards them.
    val secondaryActivityLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    vmUiScaffoldWithEffects(
        viewModel,
        snackbarHostState,
        isLoading = { state -> state.isLoading },
        onEffect = { effect ->
            if (effect is EventEditViewModel.Effect.ShowDatePicker) {
                // ShowDatePicker is handled here because it needs the FragmentActivity's
                // supportFragmentManager, which the generic handler does not receive.
                showDatePicker(
                    themeConfig.datePickerThemeResId,
                    effect.selectedDate,
                    (context as FragmentActivity).supportFragmentManager,
                    effect.onDateSelected,
                    effect.zoneId,
                    effect.isNeedToCheckStartDate,
                    isDatePickerShown,
                )
            } else {
                // Every other effect goes to the shared handler with all the local UI states, so
                // effects can open dialogs, pickers or launchers.
                handleEventEditEffect(
                    effect,
                    snackbarHostState,
                    dropDownState,
                    secondaryDropDownState,
                    context,
                    isDatePickerShown,
                    analyticsTracker,
                    activityLauncher,
                    showFileDialog,
                    themeConfig,
                    isTimePickerShown,
                    timePickerState,
                    pendingAction,
                    isDialogShown,
                    secondaryActivityLauncher,
                    viewModel,
                )
            }
        },
        topBar = { screenViewModel, state ->
            val title = when (state.mode) {
                // The title depends only on the mode. The when covers all three modes, so adding a
                // mode requires a new title here.
                EventEditMode.Add -> stringResource(StringRes.event_add)
                EventEditMode.Edit -> stringResource(StringRes.edit_event)
                EventEditMode.EditReminders -> stringResource(StringRes.edit_reminders)
            }
            AppTheme.TopBar.AppTopBar(
                title,
                rememberBackNavigation({ screenViewModel.dispatch(EventEditViewModel.Action.Ui.Back) }),
                actions = { EventEditTopBarActions(screenViewModel) },
            )
        },
    ) { screenViewModel, state ->
        updateTransition(state, label = null).Crossfade(contentKey = { it.mode }) { targetState ->
            EventEditContent(
                showFileDialog,
                cameraLauncher,
                cameraPermission,
                documentLauncher,
                photoUri,
                editState,
                isDialogShown,
                pendingAction,
                screenViewModel,
                dropDownState,
                secondaryDropDownState,
                context,
                isTimePickerShown,
                downloader,
            )(targetState)
        }
    }
}

private fun showDatePicker(
    themeResId: Int,
    selectedDate: LocalDate,
    fragmentManager: FragmentManager,
    onDateSelected: (Long) -> Unit,
    zoneId: ZoneId,
    isNeedToCheckStartDate: Boolean,
    datePickerVisibility: MutableState<Boolean>,
) {
    // Prevents opening a second picker while one is already on screen
    if (!datePickerVisibility.value) {
        // Converts the date to midnight UTC in milliseconds, which is the form MaterialDatePicker
        // selections use. For example, 1970-01-02 gives 86400 s, which is 86_400_000 ms.
        val selection = TimeUnit.SECONDS.toMillis(selectedDate.toEpochSecond(LocalTime.MIN, ZoneOffset.UTC))
        // The validator receives the zone, the current date and the start-date flag, and decides
        // which days can be selected.
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(StringRes.select_only_date)
            .setTheme(themeResId)
            .setCalendarConstraints(
                CalendarConstraints.Builder()
                    .setValidator(EventDateValidator(zoneId, selectedDate, isNeedToCheckStartDate))
                    .build()
            )
            .setSelection(selection)
            .build()
            .also { picker ->
                picker.addOnPositiveButtonClickListener { onDateSelected(it) }
                // Resetting the flag on any dismissal, including back or an outside tap, lets the
                // picker open again.
                picker.addOnDismissListener { datePickerVisibility.value = false }
            }
        // The negative-button listener is added after show. It clears the flag and dismisses the
        // picker.
        datePicker.show(fragmentManager, null)
        datePicker.addOnNegativeButtonClickListener {
            datePickerVisibility.value = false
            datePicker.dismiss()
        }
        // The flag is set only after show, and the guard above reads it to block a second picker.
        datePickerVisibility.value = true
    }
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun FileDialog(
    showFileDialog: MutableState<Boolean>,
    cameraLauncher: ActivityResultLauncher<Uri>,
    cameraPermission: MultiplePermissionsState,
    documentLauncher: ActivityResultLauncher<Array<String>>,
    photoUri: Uri,
) {
    // Nothing is drawn while the flag is false, and the selection dialog clears it on discard.
    if (showFileDialog.value) {
        val title = stringResource(StringRes.add)
        val discardButton = dialogButton(stringResource(StringRes.discard))
        // Index 1 of file_sources is the photo title and index 0 is the document title.
        val photoTitle = stringArrayResource(ArrayRes.file_sources)[1]
        val photoItem = dialogItem(
            photoTitle,
            icon = DrawableRes.uikit_ic_photo,
            onClick = {
                if (cameraPermission.allPermissionsGranted) {
                    // Without all camera permissions this only requests them and does not launch
                    // the camera, so the user has to tap again once permission is granted.
                    cameraLauncher.launch(photoUri)
                } else {
                    cameraPermission.launchMultiplePermissionRequest()
                }
            },
        )
        val documentTitle = stringArrayResource(ArrayRes.file_sources)[0]
        val items = listOf(
            photoItem,
            dialogItem(
                documentTitle,
                icon = DrawableRes.uikit_ic_doc,
                onClick = { documentLauncher.launch(MimeTypes.documents()) },
            ),
        )
        // Shows the two source items with a discard button and no other button. The last lambda
        // hides the dialog by clearing the shared flag.
        SelectionDialog(
            showFileDialog,
            title,
            items,
            null,
            discardButton,
            { showFileDialog.value = false },
        )
    }
}

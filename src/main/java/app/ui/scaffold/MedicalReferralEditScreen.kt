/*
 * Runs the screen for editing a medical referral, linking a Koin-provided view model to Compose
 * state, activity-result launchers and dialogs. The view model emits effects, and onEffect turns
 * each one into a date picker, time-picker state, the file-source dialog, a launched intent or an
 * analytics event. Results from the launchers go back to the view model as actions. Camera photos
 * target one URI, worked out once under the consultation directory, and picked files reach the
 * view model through the submit lambda. Dialog visibility lives in MutableState flags that the
 * dialogs read and clear.
 */
package app.ui.scaffold

import analytics.AnalyticsTracker
import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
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
import androidx.compose.runtime.LaunchedEffect
import androidx.activity.result.ActivityResult
import app.fragment.base.ComponentProvider
import branding.R as AppR
import app.attachments.ActivityNotifier
import app.attachments.prepareAddFileLaunchers
import theme.EventColors
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.android.material.datepicker.MaterialDatePicker
import xt.AppAlertDialog
import dialogs.SelectionDialog
import dialogs.dialogButton
import dialogs.dialogItem
import app.attachments2.FileDownloader
import files.AuthorityFileProvider
import app.android.ext.ensureDirs
import app.android.ext.getUriForFile
import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import attachedfiles.AttachedFilesReducer
import results.toFileResult
import uicomponents.rememberMutableState
import stdlib.kotlin.android.app.MimeTypes
import utils.AppFiles
import uikit.R
import uikit.ThemeConfig
import referraledit.ReferralScreenViewModel

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
internal fun MedicalReferralEditScreen(
  destination: Destination.MedicalReferrals.MedicalReferralsDetails.Edit,
  bottomSheetState: SheetState,
) {
  val context = LocalContext.current
  // The screen must be hosted by an Activity, because this cast throws for any other context.
  val activity = context as Activity

  val snackbarHostState = remember { SnackbarHostState() }

  val analytics = koinInject<AnalyticsTracker>()
  val viewModel = koinViewModel<ReferralScreenViewModel>(
    parameters = { parametersOf(destination) },
  )
  val themeConfig = koinInject<ThemeConfig>()

  val notifier = remember { ActivityNotifier(activity) }
  val downloader = remember {
    FileDownloader(
      AppR.string.app_name,
      activity,
      notifier,
    )
  }
  val fileProvider = koinInject<AuthorityFileProvider>()
  val filesDir = remember { AppFiles.getDirectory(context, "CONSULTATION") }
  // No folder for camera photos when external storage is unavailable or the folder can't be created
  val photosFolder = remember {
    if(AppFiles.isExternalStorageWritable()) {
      // A null filesDir makes the safe call give null, and null != false is true, so the null
      // directory is returned as is. Otherwise the folder is kept only when ensureDirs does not
      // return false.
      if (filesDir?.ensureDirs() != false) filesDir
      else null
    } else {
      null
    }
  }
  val isDialogVisible: MutableState<Boolean> = remember { mutableStateOf(value = false) }
  // This name is remembered, so the camera URI below and the submit lambda use the same file name
  // for the screen's lifetime.
  val cameraImageName = remember { AppFiles.newFileName() }
  val cameraImageUri = remember { File(photosFolder, "$cameraImageName.jpg").getUriForFile(context, fileProvider.getAuthority()) }
  var newAttachmentUri = remember { mutableStateOf<Uri?>(null) }
  val showFileDialogState = remember { mutableStateOf(false) }
  val showDeleteDialogState = remember { mutableStateOf(false) }
  // This is only a placeholder in 24-hour mode. Each ShowTimePicker effect replaces it with the
  // hour and minute the view model sends.
  val timePickerState = remember { mutableStateOf(TimePickerState(0, 0, true)) }
  // Holds the action the view model wants run once a time is picked. It is handed to the content
  // together with the picker state.
  val pendingAction = rememberMutableState<ReferralScreenViewModel.Contract.Action?> { null }
  val showTimePickerState = remember { mutableStateOf(false) }

  // Keyed on viewModel and filesDir, so a new directory or view model rebuilds the lambda. It also
  // captures cameraImageName, which lets the reducer match a camera result to the file named
  // above.
  val submit = remember(viewModel, filesDir) {
    { fileUri: String, isPhotoFlow: Boolean ->
      viewModel.handle(
        ReferralScreenViewModel.Contract.Action.UploadFile(
          AttachedFilesReducer.Event.UiEvent.OnFilePicked(filesDir, cameraImageName, fileUri, isPhotoFlow),
        ),
      )
    }
  }
  // Supplies the camera launcher, the storage permission state and the document picker launcher,
  // and ShowFileDialog uses all three. Picked files come back through submit.
  val (cameraLauncher, storagePermission, filePickerLauncher) = prepareAddFileLaunchers(
    snackbarHostState,
    cameraImageUri,
    isDialogVisible,
    submit,
  )

  val sharedFileLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      val sharedFileResult = result.toFileResult()
      viewModel.handle(ReferralScreenViewModel.Contract.Action.SharedFileResult(sharedFileResult))
    }
  }

  // Results of screens started the legacy way through the host reach the view model.
  val host = (context as? ComponentProvider)?.components
  // Re-runs when the view model or the host changes, and the handler is registered with this
  // effect's coroutine scope. With no ComponentProvider context, host is null and no handler is
  // set.
  LaunchedEffect(viewModel, host) {
    // A doctor picked in the doctor search fills the referral's issuer or doctor.
    val doctorSearchResults = DoctorSearchResultHandler(null, viewModel)
    // Each legacy result goes first to the doctor-search handler and then to the view model as an
    // ActivityResult, so both see every result.
    host?.activityResultInterop?.setResultHandler(this) { resultCode, data, source, id ->
      doctorSearchResults(resultCode, data, source, id)
      viewModel.onLegacyActivityResult(ActivityResult(resultCode, data))
    }
  }

  val documentLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      val documentResult = result.toFileResult()
      viewModel.handle(ReferralScreenViewModel.Contract.Action.DocumentResult(documentResult))
    }
  }

  vmUiScaffoldWithBottomSheet(
    viewModel = viewModel,
    bottomSheetState = bottomSheetState,
    snackbarHostState = snackbarHostState,
    onEffect = { effect ->
      when (effect) {
        is ReferralScreenViewModel.Contract.Effect.ShowDatePicker -> showDatePicker(
          themeResId = themeConfig.datePickerTheme(),
          selectedDate = effect.selectedDate,
          fragmentManager = (context as FragmentActivity).supportFragmentManager,
          onDateSelected = effect.onDateSelected,
        )
        is ReferralScreenViewModel.Contract.Effect.ShowTimePicker -> {
          // The picker state and pending action are set before the flag, so the content already
          // has the new hour, minute and action when it shows the picker.
          timePickerState.value = TimePickerState(effect.hour, effect.minute, true)
          pendingAction.value = effect.action
          showTimePickerState.value = true
        }
        is ReferralScreenViewModel.Contract.Effect.ShowFileSources -> showFileDialogState.value = true
        is ReferralScreenViewModel.Contract.Effect.OpenSharedFile -> sharedFileLauncher.launch(effect.intent)
        is ReferralScreenViewModel.Contract.Effect.OpenDocument -> documentLauncher.launch(effect.intent)
        is ReferralScreenViewModel.Contract.Effect.Track -> analytics.onEvent(effect.event)
        else -> Unit
      }
    },
    content = { state ->
      MedicalReferralEditContent(
        state = state,
        viewModel = viewModel,
        downloader = downloader,
        timePickerState = timePickerState,
        showTimePickerState = showTimePickerState,
        pendingAction = pendingAction,
        onShowDeleteDialog = { showDeleteDialogState.value = true },
      )
      ShowFileDialog(
        isVisible = showFileDialogState,
        cameraLauncher = cameraLauncher,
        storagePermission = storagePermission,
        docLauncher = filePickerLauncher,
        cameraImageUri = cameraImageUri,
      )
      DeleteConfirmationDialog(
        isVisible = showDeleteDialogState,
        onDelete = { viewModel.handle(ReferralScreenViewModel.Contract.Action.Delete) },
      )
    },
  )
}

internal fun showDatePicker(
  themeResId: Int,
  selectedDate: LocalDate,
  fragmentManager: FragmentManager,
  onDateSelected: (Long) -> Unit,
) {
  // Converts the date to midnight UTC in epoch milliseconds, the selection format
  // MaterialDatePicker uses. For example, epoch day 1 gives 86,400 seconds, which is 86,400,000
  // ms.
  val selection = TimeUnit.SECONDS.toMillis(selectedDate.toEpochSecond(LocalTime.MIN, ZoneOffset.UTC))
  MaterialDatePicker.Builder.datePicker()
    .setTitleText(R.string.select_only_date)
    .setTheme(themeResId)
    .setSelection(selection)
    .build()
    .also { picker -> picker.addOnPositiveButtonClickListener { onDateSelected(it) } }
    .show(fragmentManager, null)
}

@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun ShowFileDialog(
  isVisible: MutableState<Boolean>,
  cameraLauncher: ActivityResultLauncher<Uri>,
  storagePermission: MultiplePermissionsState,
  docLauncher: ActivityResultLauncher<Array<String>>,
  cameraImageUri: Uri,
) {
  // When hidden, nothing is composed, so no string resources are read.
  if (!isVisible.value) return

  val title = stringResource(R.string.add)
  val dismissButton = dialogButton(stringResource(R.string.discard))
  val photoItem = dialogItem(
    title = stringArrayResource(R.array.file_sources)[1],
    icon = R.drawable.uikit_ic_photo,
    onClick = {
      if (storagePermission.allPermissionsGranted) {
        cameraLauncher.launch(cameraImageUri)
      } else {
        storagePermission.launchMultiplePermissionRequest()
      }
    },
  )
  val docItem = dialogItem(
    title = stringArrayResource(R.array.file_sources)[0],
    icon = R.drawable.uikit_ic_doc,
    onClick = { docLauncher.launch(MimeTypes.documents()) },
  )
  SelectionDialog(
    isVisible,
    title,
    listOf(photoItem, docItem),
    null,
    dismissButton,
    { isVisible.value = false },
  )
}

@Composable
private fun DeleteConfirmationDialog(isVisible: MutableState<Boolean>, onDelete: () -> Unit) {
  // Like the file dialog, nothing is composed while the flag is false.
  if (!isVisible.value) return

  val title = stringResource(R.string.delete_entry)
  val message = stringResource(R.string.delete_entry_desc)
  val confirmTextColor = EventColors.Accent.content
  // Only the confirm button gets the accent color and the delete callback. The dismiss button
  // below gets only a label.
  val confirmButton = xt.dialogButton(stringResource(R.string.delete), confirmTextColor, onDelete)
  val dismissButton = dialogButton(stringResource(R.string.discard))
  AppAlertDialog(
    isVisible,
    title,
    message,
    confirmButton,
    dismissButton,
  )
}

package app.ui.scaffold

import analytics.AnalyticsTracker
import android.app.Activity
import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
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
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.lifecycleScope
import application.R as AppR
import app.attachments.ActivityNotifier
import attachments.prepareAddFileLaunchers
import colors.EventColors
import colors.getColor
import com.google.android.material.datepicker.MaterialDatePicker
import dialogs.ConfirmationDialog
import dialogs.ListDialog
import dialogs.dialogButton
import dialogs.dialogListItem
import app.attachments2.FileDownloader
import effects.OnceEffect
import fileprovider.FileProviderConfig
import fileutils.ensureDirs
import fileutils.getUriForFile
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
import permission.PermissionRequester
import attachedfiles2.AttachedFilesStateReducer
import results.toFileResult
import stateutils.rememberStateOf
import stdlib.kotlin.android.app.LegacyActivityResultInteropHolder
import stdlib.kotlin.android.app.supportedMimeTypes
import storage.AppFiles
import uikit.R
import uikit.ThemeConfig
import viewmodel.ReferralScreenViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MedicalReferralEditScreen(
  destination: Destination.MedicalReferrals.MedicalReferralsDetails.Edit,
  bottomSheetState: SheetState,
) {
  val context = LocalContext.current
  // Throws ClassCastException if the composition's context is not an Activity itself.
  val activity = context as Activity

  val snackbarHostState = remember { SnackbarHostState() }

  val analytics = koinInject<AnalyticsTracker>()
  val viewModel = koinViewModel<ReferralScreenViewModel>(
    parameters = { parametersOf(destination) },
  )
  val themeConfig = koinInject<ThemeConfig>()

  // Bound to the activity seen at first composition and kept for as long as this composition
  // lives.
  val notifier = remember { ActivityNotifier(activity) }
  val downloader = remember {
    FileDownloader(
      appName = AppR.string.app_name,
      activity = activity,
      notifier = notifier,
    )
  }
  val fileProvider = koinInject<FileProviderConfig>()
  val filesDir = remember { AppFiles.getDirectory(context = context, type = "CONSULTATION") }
  // No folder for camera photos when external storage is unavailable or the folder can't be created
  val photosFolder = remember {
    if(AppFiles.isExternalAvailable()) {
      // A null filesDir makes the safe call yield null, which is not false, so the branch returns
      // that null.
      if (filesDir?.ensureDirs() != false) filesDir
      else null
    } else {
      null
    }
  }
  val isDialogVisible: MutableState<Boolean> = remember { mutableStateOf(value = false) }
  // Generated once and shared by the camera URI and the upload action, so the uploaded file
  // matches the captured one.
  val cameraImageName = remember { AppFiles.generateName() }
  // When photosFolder is null, File uses the bare name as a relative path.
  val cameraImageUri = remember { File(photosFolder, "$cameraImageName.jpg").getUriForFile(context, fileProvider.authority()) }
  var newAttachmentUri = remember { mutableStateOf<Uri?>(null) }
  val showFileDialogState = remember { mutableStateOf(false) }
  val showDeleteDialogState = remember { mutableStateOf(false) }
  // A 24-hour placeholder at 00:00, replaced whenever a ShowTimePicker effect arrives.
  val timePickerState = remember { mutableStateOf(TimePickerState(0, 0, true)) }
  val pendingAction = rememberStateOf<ReferralScreenViewModel.Contract.Action?> { null }
  val showTimePickerState = remember { mutableStateOf(false) }

  // cameraImageName is not a key; it is stable because it is remembered once.
  val submit = remember(viewModel, filesDir) {
    { fileUri: String, isPhotoFlow: Boolean ->
      viewModel.handle(
        ReferralScreenViewModel.Contract.Action.UploadFile(
          AttachedFilesStateReducer.Action.Upload.Captured(filesDir, cameraImageName, fileUri, isPhotoFlow),
        ),
      )
    }
  }
  val (cameraLauncher, storagePermission, filePickerLauncher) = prepareAddFileLaunchers(
    snackbarHostState = snackbarHostState,
    cameraImageUri = cameraImageUri,
    isDialogVisible = isDialogVisible,
    submit = submit,
  )

  val sharedFileLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { result ->
    if (result.resultCode == Activity.RESULT_OK) {
      val sharedFileResult = result.toFileResult()
      viewModel.handle(ReferralScreenViewModel.Contract.Action.SharedFileResult(sharedFileResult))
    }
  }

  // Subscribes only once to results delivered through the legacy activity result bridge
  val legacyResultSource =
    (LocalActivityResultRegistryOwner.current as LegacyActivityResultInteropHolder).interop.resultSource
  // With no result source on this owner, legacy results are not collected at all.
  if (legacyResultSource != null) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Saveable so the flag survives recreation and the result source is not subscribed a second
    // time.
    val isSubscribed = rememberSaveable { mutableStateOf(false) }
    OnceEffect {
      if (!isSubscribed.value) {
        legacyResultSource.subscribe(lifecycleOwner.lifecycleScope) { result ->
          viewModel.onLegacyActivityResult(result)
        }
      }
      // Set even when already true, so every path through the effect leaves the subscription
      // marked as done.
      isSubscribed.value = true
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
          // The time and pending action are set before the visibility flag, so the picker reads
          // current values when it appears.
          timePickerState.value = TimePickerState(effect.hour, effect.minute, true)
          pendingAction.value = effect.action
          showTimePickerState.value = true
        }
        is ReferralScreenViewModel.Contract.Effect.ShowFileSources -> showFileDialogState.value = true
        is ReferralScreenViewModel.Contract.Effect.OpenSharedFile -> sharedFileLauncher.launch(effect.intent)
        is ReferralScreenViewModel.Contract.Effect.OpenDocument -> documentLauncher.launch(effect.intent)
        is ReferralScreenViewModel.Contract.Effect.Track -> analytics.track(effect.event)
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

private fun showDatePicker(
  themeResId: Int,
  selectedDate: LocalDate,
  fragmentManager: FragmentManager,
  onDateSelected: (Long) -> Unit,
) {
  // MaterialDatePicker selections are UTC-midnight epoch millis, so the date is converted at UTC
  // start of day: 1970-01-02 gives 86,400 s, which is 86,400,000 ms.
  val selection = TimeUnit.SECONDS.toMillis(selectedDate.toEpochSecond(LocalTime.MIN, ZoneOffset.UTC))
  MaterialDatePicker.Builder.datePicker()
    .setTitleText(R.string.select_only_date)
    .setTheme(themeResId)
    .setSelection(selection)
    .build()
    .also { picker -> picker.addOnPositiveButtonClickListener { onDateSelected(it) } }
    .show(fragmentManager, null)
}

@Composable
private fun ShowFileDialog(
  isVisible: MutableState<Boolean>,
  cameraLauncher: ActivityResultLauncher<Uri>,
  storagePermission: PermissionRequester,
  docLauncher: ActivityResultLauncher<Array<String>>,
  cameraImageUri: Uri,
) {
  // Returns before reading any resources, so nothing is composed while hidden.
  if (!isVisible.value) return

  val title = stringResource(R.string.add)
  val dismissButton = dialogButton(stringResource(R.string.discard))
  val photoItem = dialogListItem(
    text = stringArrayResource(R.array.file_sources)[1],
    icon = R.drawable.uikit_ic_photo,
    onClick = {
      if (storagePermission.isGranted()) {
        cameraLauncher.launch(cameraImageUri)
      } else {
        storagePermission.request()
      }
    },
  )
  val docItem = dialogListItem(
    text = stringArrayResource(R.array.file_sources)[0],
    icon = R.drawable.uikit_ic_doc,
    onClick = { docLauncher.launch(supportedMimeTypes()) },
  )
  ListDialog(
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
  // Returns before reading any resources, so nothing is composed while hidden.
  if (!isVisible.value) return

  val title = stringResource(R.string.delete_entry)
  val message = stringResource(R.string.delete_entry_desc)
  val confirmTextColor = EventColors.Palette.getColor()
  val confirmButton = dialogButton(stringResource(R.string.delete), confirmTextColor, onDelete)
  val dismissButton = dialogButton(stringResource(R.string.discard))
  ConfirmationDialog(
    isVisible,
    title,
    message,
    confirmButton,
    dismissButton,
    { isVisible.value = false },
  )
}

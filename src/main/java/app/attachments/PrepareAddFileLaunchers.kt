/*
 * Builds three launchers for adding a file from Compose and returns them in this order: camera
 * capture into imageUri, a storage-permission request, and a document picker. The permission
 * callback opens the camera only when every permission is granted. Otherwise it shows a snackbar
 * that can open the app's settings. Both the capture and picker results update hasImage. On
 * success, they pass the Uri string to onFilePicked with true for a camera photo and false for a
 * picked document.
 */
package app.attachments

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.ui.AppSettingsIntents
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import permissions.LocationPermissions
import uikit.StringRes

/**
 * The opt-in is needed because the accompanist permissions API is marked experimental.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun prepareAddFileLaunchers(
    snackbarHostState: SnackbarHostState,
    imageUri: Uri,
    hasImage: MutableState<Boolean>,
    onFilePicked: (String, Boolean) -> Unit,
): Triple<ActivityResultLauncher<Uri>, MultiplePermissionsState, ActivityResultLauncher<Array<String>>> {
    // This scope is tied to the composition, so a snackbar still showing is cancelled when the
    // composable leaves.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // TakePicture writes into the Uri given at launch and returns only a success flag, which is
    // why imageUri itself is what gets reported.
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            handleImagePicked(hasImage, onFilePicked, imageUri, isSuccess)
        }
    // The spread copies the permissions array into the List that rememberMultiplePermissionsState
    // expects.
    val permRequest: List<String> = listOf(*LocationPermissions.storagePermissions())
    val permLauncher: MultiplePermissionsState =
        rememberMultiplePermissionsState(permRequest) { result ->
            handlePermissionResults(
                scope,
                takePictureLauncher,
                imageUri,
                snackbarHostState,
                context,
                result
            )
        }
    // Register ActivityResult handler
    val filePicker =
        rememberLauncherForActivityResult(GetContentsContract()) { uri ->
            handleDocumentPicked(hasImage, onFilePicked, uri)
        }
    // Callers that destructure the Triple depend on this order: camera, permissions, picker.
    return Triple(takePictureLauncher, permLauncher, filePicker)
}

private fun handleImagePicked(
    hasImage: MutableState<Boolean>,
    onFilePicked: (String, Boolean) -> Unit,
    imageUri: Uri,
    isSuccess: Boolean,
) {
    // A cancelled or failed capture sets hasImage back to false, even if it was true before.
    hasImage.value = isSuccess
    if (isSuccess) {
        onFilePicked(imageUri.toString(), true)
    }
}

private fun handlePermissionResults(
    scope: CoroutineScope,
    takePictureLauncher: ActivityResultLauncher<Uri>,
    imageUri: Uri,
    snackbarHostState: SnackbarHostState,
    context: Context,
    resultsMap: Map<String, Boolean>,
) {
    // A single denial blocks the camera. For example, {A=true, B=false} shows the snackbar. An
    // empty map has no false value, so it goes straight to the camera.
    if (resultsMap.values.contains(false)) {
        scope.launch {
            val result =
                snackbarHostState.showSnackbar(
                    message = context.getString(StringRes.rationale_cant_get_image),
                    actionLabel = context.getString(StringRes.ok),
                    withDismissAction = false,
                    duration = SnackbarDuration.Long
                )
            // Only tapping the action gives ActionPerformed. A timeout gives Dismissed and does
            // nothing, and withDismissAction=false shows no close icon.
            if (result == SnackbarResult.ActionPerformed) {
                // This sends the user to the app's details screen to grant the denied permissions
                // by hand.
                context.startActivity(AppSettingsIntents.appDetails(context))
            }
        }
    } else {
        takePictureLauncher.launch(imageUri)
    }
}

private fun handleDocumentPicked(
    hasImage: MutableState<Boolean>,
    onFilePicked: (String, Boolean) -> Unit,
    uri: Uri?,
) {
    // A null Uri means the picker was cancelled, so hasImage turns false.
    hasImage.value = uri != null
    if (hasImage.value) {
        // hasImage was just set from uri != null, so uri is non-null here.
        onFilePicked(uri.toString(), false)
    }
}

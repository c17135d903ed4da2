/*
 * Lets a fragment attach an image from the camera, the photo picker or a document picker, and
 * hands the result to ImageResultCallbacks. The camera path checks permissions first, creates a
 * file in the photos directory and passes its provider URI to the capture activity. The gallery
 * path uses a registered PickVisualMedia launcher, and the document path uses a plain activity
 * result. pendingAction, imageFileName and selectedImageUri link each launch to its result,
 * survive recreation through saveState and restoreState, and are cleared after a result is
 * delivered.
 */
package app.attachments2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.android.ext.ensureDirs
import app.android.ext.getUriForFile
import app.android.ext.toFilePath
import app.fragment.base.documentPickerIntent
import app.ui.AppSettingsIntents
import files.AuthorityFileProvider
import logging.Loggable
import resources.R
import utils.AppFiles
import utils.LocationPermissions
import utils.isAllGranted
import utils.isPermanentlyDenied
import utils.requiredPermissions
import java.io.File
import java.lang.ref.WeakReference

class AttachmentPicker(
        args: AttachmentPickerView.Args,
        private val authorityFileProvider: AuthorityFileProvider
) : AttachmentPickerView, Loggable {
    /**
     * Fragment and callbacks are held weakly so the picker does not keep them alive. Methods
     * return early once either is gone or destroy() has cleared them.
     */
    private val fragmentRef = WeakReference(args.fragment)
    private val callbacksRef = WeakReference(args.callbacks)
    private var imageFileName: String? = null
    private var selectedImageUri: Uri? = null
    /**
     * Resolved on the first getPhotosDir() call and then cached. It is null when the given
     * directory is null, external storage is not writable or the directory can't be created.
     */
    private val photosDir: Lazy<File?> = lazy { getValidPhotosDir(args) }
    /**
     * Which flow is waiting: -1 for none, otherwise ADD_FROM_INTENTION_CAMERA or
     * ADD_FROM_INTENTION_DOCUMENT. It is reset to -1 after a result is delivered.
     */
    private var pendingAction = -1

    /**
     * Registered at construction because a Fragment accepts result registrations only early in its
     * lifecycle. A cancelled pick gives a null URI and leaves all state untouched.
     */
    private val pickerLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        args.fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@registerForActivityResult
            imageFileName = AppFiles.newFileName()
            selectedImageUri = uri
            notifyImageCaptured()
        }

    val fragment: Fragment? get() = fragmentRef.get()
    fun getPhotosDir(): File? = photosDir.value

    /**
     * The action is recorded even when the fragment is gone. Only the camera action is handled:
     * with permissions already granted it launches at once; otherwise it requests them, and
     * onRequestPermissionsResult continues the flow.
     */
    fun startPermissionFlow(from: Int) {
        pendingAction = from
        val fragment = fragment ?: return

        if (pendingAction == ADD_FROM_INTENTION_CAMERA) {
            val permissions = LocationPermissions.requiredPermissions()

            if (LocationPermissions.hasPermissions(fragment, *permissions)) {
                launchCameraIfPending()
            } else {
                fragment.requestPermissions(LocationPermissions.requiredPermissions(), REQUEST_CODE_PERMISSIONS)
            }
        }
    }

    /**
     * Documents need no permission, so this goes straight to the document picker while the
     * fragment is still present.
     */
    fun startPendingAction(from: Int) {
        pendingAction = from
        fragment ?: return
        resumePendingDocumentPick()
    }

    private fun openAppSettings(fragment: Fragment, anchor: View) {
        fragment.requireContext().startActivity(AppSettingsIntents.appDetails(fragment.requireContext()))
    }

    private fun requestPermissionsAgain(fragment: Fragment, permissions: Array<String>, view: View) {
        fragment.requestPermissions(permissions, REQUEST_CODE_PERMISSIONS)
    }

    fun resumePendingDocumentPick() {
        if (pendingAction == ADD_FROM_INTENTION_DOCUMENT) {
            launchDocumentPicker()
        }
    }

    /**
     * Launches only while a camera action is waiting, so a permission result that arrives after
     * another action replaced pendingAction does nothing.
     */
    fun launchCameraIfPending() {
        if (pendingAction == ADD_FROM_INTENTION_CAMERA) {
            launchCamera()
        }
    }

    /**
     * Shows an error when there is no usable photos directory. Otherwise the name and URI are
     * stored before launching, so the camera result, even after recreation, knows where the image
     * was written. The capture app is granted write access to that URI.
     */
    fun launchCamera() {
        fragment?.let { fragment ->
            if (getPhotosDir() == null) {
                callbacksRef.get()?.showError(R.string.error_external_storage_unmounted)
                return
            }

            imageFileName = AppFiles.newFileName()
            val imageFile = File(getPhotosDir(), "$imageFileName.jpg")
            selectedImageUri = imageFile.getUriForFile(fragment.requireContext(), authorityFileProvider.getAuthority())
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, selectedImageUri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA)
        }
    }

    /**
     * A fresh name is generated even though the document keeps its own URI; this name is what
     * onImageSelected receives.
     */
    fun launchDocumentPicker() {
        imageFileName = AppFiles.newFileName()
        val intent = documentPickerIntent()
        fragment?.startActivityForResult(intent, REQUEST_CODE_DOCUMENT)
    }

    override fun openGallery() {
        pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    override fun requestCameraPermission() {
        startPermissionFlow(ADD_FROM_INTENTION_CAMERA)
    }

    override fun pickDocument() {
        startPendingAction(ADD_FROM_INTENTION_DOCUMENT)
    }

    /**
     * Returns true for the camera and document codes so the host knows the result was consumed.
     * Any other code returns false and changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
            when (requestCode) {
                REQUEST_CODE_CAMERA -> {
                    handleCameraResult(resultCode)
                    true
                }
                REQUEST_CODE_DOCUMENT -> {
                    handleDocumentResult(resultCode, data)
                    true
                }
                else -> false
            }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        if (requestCode != REQUEST_CODE_PERMISSIONS) return false

        if (LocationPermissions.isAllGranted(permissions, grantResults)) {
            launchCameraIfPending()
        } else {
            handlePermissionDenied(LocationPermissions.requiredPermissions(), grantResults)
        }

        return true
    }

    /**
     * The rationale check comes first: if one should be shown, the message's action asks again. If
     * the permission is permanently denied, the action opens the app settings instead. In any
     * other case nothing is shown.
     */
    fun handlePermissionDenied(permissions: Array<String>, grantResults: IntArray) {
        val fragment = fragment ?: return

        when {
            LocationPermissions.shouldShowRationale(fragment, *permissions) -> {
                callbacksRef.get()?.showMessage(R.string.rationale_cant_get_image, actionLabel = R.string.ok) { view ->
                    requestPermissionsAgain(fragment, permissions, view)
                }
            }
            LocationPermissions.isPermanentlyDenied(fragment, permissions, grantResults) -> {
                callbacksRef.get()?.showMessage(R.string.rationale_cant_get_image, actionLabel = R.string.ok) { view ->
                    openAppSettings(fragment, view)
                }
            }
        }
    }

    override fun restoreState(savedState: Bundle?) {
        // A null bundle means a fresh start, so the current fields are kept.
        if (savedState == null) return

        // Missing keys fall back to -1 and null, which means no pending action.
        pendingAction = savedState.getInt(ADD_FROM_INTENTION_OUT_STATE, -1)
        imageFileName = savedState.getString(IMAGE_FILE_NAME_OUT_STATE)
        selectedImageUri = savedState.getParcelable(SELECTED_IMAGE_URI_OUT_STATE)
    }

    override fun saveState(outState: Bundle) {
        outState.run {
            putInt(ADD_FROM_INTENTION_OUT_STATE, pendingAction)
            putString(IMAGE_FILE_NAME_OUT_STATE, imageFileName)
            putParcelable(SELECTED_IMAGE_URI_OUT_STATE, selectedImageUri)
        }
    }

    override fun destroy() {
        fragmentRef.clear()
        callbacksRef.clear()
    }

    /**
     * Requires imageFileName and selectedImageUri to be set. The fields are cleared even when the
     * callbacks are gone, so each result is delivered at most once.
     */
    fun notifyImageCaptured() {
        callbacksRef.get()?.onImageCaptured(imageFileName!!, selectedImageUri!!)
        pendingAction = -1
        imageFileName = null
        selectedImageUri = null
    }

    fun notifyImageSelected() {
        callbacksRef.get()?.onImageSelected(imageFileName!!, selectedImageUri!!)
        pendingAction = -1
        imageFileName = null
        selectedImageUri = null
    }

    /**
     * Only RESULT_OK is handled; a cancelled capture keeps the stored name and URI. The file is
     * reported first through onImageFileReady, then the name and URI through onImageCaptured.
     */
    fun handleCameraResult(resultCode: Int) {
        val callbacks = callbacksRef.get() ?: return

        if (resultCode == Activity.RESULT_OK) {
            callbacks.onImageFileReady(File(selectedImageUri!!.toFilePath()))
            notifyImageCaptured()
        }
    }

    /**
     * A successful result without data shows an error and keeps the pending state. Otherwise the
     * picked URI replaces whatever selectedImageUri held.
     */
    fun handleDocumentResult(resultCode: Int, data: Intent?) {
        val callbacks = callbacksRef.get() ?: return

        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                callbacks.showError(R.string.error_cant_get_file)
                return
            }

            selectedImageUri = data.data
            notifyImageSelected()
        }
    }

    companion object {
        private const val ADD_FROM_INTENTION_CAMERA = 1
        private const val ADD_FROM_INTENTION_DOCUMENT = 2

        private const val REQUEST_CODE_CAMERA = 2424
        private const val REQUEST_CODE_DOCUMENT = 8585
        private const val REQUEST_CODE_PERMISSIONS = 3377

        private const val ADD_FROM_INTENTION_OUT_STATE = "ADD_FROM_INTENTION_OUT_STATE"
        private const val IMAGE_FILE_NAME_OUT_STATE = "IMAGE_FILE_NAME_OUT_STATE"
        private const val SELECTED_IMAGE_URI_OUT_STATE = "SELECTED_IMAGE_URI_OUT_STATE"

        /**
         * Reading args.photosDir.value runs the caller's lazy initializer. The directory is
         * returned only if storage is writable and ensureDirs succeeds.
         */
        private fun getValidPhotosDir(args: AttachmentPickerView.Args): File? {
            val photosDir = args.photosDir.value ?: return null
            return if (AppFiles.isExternalStorageWritable() && photosDir.ensureDirs())
                photosDir
            else
                null
        }
    }
}

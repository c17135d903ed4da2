/*
 * Adapts an Activity to the download-callback and message-display interfaces. Each message, error
 * and toast call is forwarded unchanged to one SnackbarToaster, and a finished download is handed
 * to a system chooser so the user picks an app to open the file.
 */
package app.attachments

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import app.attachments2.DownloadCallbacks
import app.fragment.base.MessageDisplay
import app.fragment.base.SnackbarToaster
import sharing.openFileWithChooser
import common.StringRes
import mime.MimeTypes
import java.io.File

class ActivityNotifier(private val activity: Activity) : DownloadCallbacks, MessageDisplay {

    /**
     * The toaster is anchored to the first child of the activity's content frame. If that frame is
     * not a ViewGroup or has no child yet, null is passed instead, so the content view should be
     * set before this object is built.
     */
    private val snackbarHost = SnackbarToaster((activity.findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0))

    override fun showMessage(
        messageResId: Int, message: CharSequence?,
        error: Throwable?, actionLabel: Int, action: ((View) -> Unit)?
    ) {
        snackbarHost.showMessage(messageResId, message, error, actionLabel, action)
    }

    override fun showError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        snackbarHost.showError(errorResId, errorMessage, error)
    }

    override fun showToast(messageResId: Int, message: CharSequence?) {
        snackbarHost.showToast(messageResId, message)
    }

    override fun displayError(errorMessage: String?, error: Throwable?) {
        snackbarHost.displayError(errorMessage, error)
    }

    override fun onDownloadComplete(file: File) {
        activity.openFileWithChooser(file, MimeTypes.any, StringRes.intent_chooser_title)
    }
}

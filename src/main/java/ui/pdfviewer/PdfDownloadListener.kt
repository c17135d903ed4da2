package ui.pdfviewer

import android.content.Context
import android.view.View
import app.attachments2.DownloadCallbacks
import java.io.File

/**
 * Hands the downloader's outcomes to the viewer: the saved file to [onReady], a failure to
 * [onFailure] and any message to [onMessage].
 */
internal class PdfDownloadListener(
    private val context: Context,
    private val onStarted: (fileName: String) -> Unit,
    private val onReady: (File) -> Unit,
    private val onFailure: (Throwable) -> Unit,
    private val onMessage: (String) -> Unit,
) : DownloadCallbacks {

    override fun onDownloadStarted(fileName: String) = onStarted(fileName)

    override fun onDownloadComplete(file: File) = onReady(file)

    override fun showError(errorResId: Int, errorMessage: CharSequence?, error: Throwable?) {
        if (error != null) onFailure(error) else text(errorResId, errorMessage)?.let(onMessage)
    }

    override fun showToast(messageResId: Int, message: CharSequence?) {
        text(messageResId, message)?.let(onMessage)
    }

    override fun showMessage(messageResId: Int, message: CharSequence?, error: Throwable?, actionLabel: Int, action: ((View) -> Unit)?) {
        text(messageResId, message)?.let(onMessage)
    }

    /** The message, else the resource's text; -1 means no resource. */
    private fun text(resId: Int, message: CharSequence?): String? =
        message?.toString() ?: resId.takeIf { it != -1 }?.let(context::getString)
}

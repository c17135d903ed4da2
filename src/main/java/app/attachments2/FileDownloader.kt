/*
 * Downloads a file through the system DownloadManager into the app's download directory and
 * reports to DownloadCallbacks. startDownload stores the name and URI as pending. enqueueDownload
 * then truncates the name, resolves it inside the directory, skips URIs already running, replaces
 * any old file and registers a completion receiver before enqueuing. Each receiver matches its own
 * download ID, reports the finished file, unregisters itself and logs an analytics event. Pending
 * fields are cleared only after a successful enqueue.
 */
package app.attachments2

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import analytics.Analytics
import app.android.ext.downloadManager
import app.android.ext.getMimeType
import errors.ErrorMessage
import errors.showError
import logging.Loggable
import logging.Logger
import logging.error
import resources.R
import utils.rows
import utils.stringValue
import java.io.File

internal class FileDownloader(
        private val appNameId: Int,
        private val activity: Activity?,
        private val callbacks: DownloadCallbacks
) : Loggable {
    override val logEnabled: Boolean = true
    private var pendingFileUri: String? = null
    private var pendingFileName: String? = null

    fun download(fileName: String, fileUri: String, source: String) = startDownload(fileName, fileUri, source)

    fun startDownload(fileName: String, fileUri: String, source: String) {
        pendingFileName = fileName
        pendingFileUri = fileUri
        enqueueDownload(source)
    }

    fun getDownloadDirectory(): File = DownloadDirectories.getDownloadDirectory(activity, appNameId)

    @Suppress("NAME_SHADOWING")
    fun truncateFileName(name: String): String {
        var name = name
        if (name.length > 120) {
            val substring: CharSequence = name.subSequence(0, 120)
            val extension: String = name.substringAfterLast(".", "")
            name = if (extension.isEmpty()) "$substring" else "$substring.$extension"
        }
        return name
    }

    /**
     * Canonicalizes both paths and requires the file to sit strictly below the directory.
     * "../a.pdf", or a name resolving to the directory itself, throws IllegalArgumentException,
     * which enqueueDownload catches as a failed download.
     */
    private fun resolveInDirectory(directory: File, name: String): File {
        val basePath = directory.canonicalPath
        val file = File(basePath, name).canonicalFile
        require(file.path.startsWith(basePath + File.separator)) { "Invalid file name: $name" }
        return file
    }

    private fun logDownloadEvent(fileType: String?, source: String) {
        Analytics.logEvent("File download", mapOf(
                "document type" to fileType,
                "source" to source)
        )
    }

    @Suppress("UnspecifiedRegisterReceiverFlag")
    fun enqueueDownload(source: String) {
        activity ?: return
        val fileUri = pendingFileUri ?: return
        val callbacks = callbacks
        val downloadManager = activity.downloadManager
        val fileName = pendingFileName

        try {
            val uri = Uri.parse(fileUri)
            val filename = truncateFileName(fileName ?: "")
            val file = resolveInDirectory(getDownloadDirectory(), filename)

            // Doesn't enqueue a repeating download of the same uri
            for (row in downloadManager.query(DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING)).rows()) {
                // Only the URI column is compared. A repeat request for a running URI shows a
                // toast and returns, leaving the pending fields set.
                if (fileUri == row.stringValue("uri")) {
                    Toast.makeText(activity, activity.getString(R.string.downloading_file_format, filename), Toast.LENGTH_SHORT).show()
                    return
                }
            }

            // Removing an earlier copy lets the new download use exactly this path as its
            // destination.
            if (file.exists()) {
                file.delete()
            }

            val request = DownloadManager.Request(uri).apply {
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setDestinationUri(Uri.fromFile(file))
            }
            // The receiver ignores every broadcast whose download ID differs from its own, so it
            // gets the real ID from enqueue right after registration.
            val receiver = DownloadCompleteReceiver(callbacks, file, this, source)
            // Exported so the completion broadcast sent by the download manager, which runs
            // outside this app, can reach it.
            ContextCompat.registerReceiver(
                    activity,
                    receiver,
                    IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                    ContextCompat.RECEIVER_EXPORTED
            )

            receiver.downloadId = activity.downloadManager.enqueue(request)
            callbacks.onDownloadStarted(filename)
            pendingFileUri = null
            pendingFileName = null
        } catch (e: Throwable) {
            // Any failure, including a rejected path, is logged with the name, source, URI and
            // activity title and shown as an error. The pending fields stay set.
            Logger.error(
                    FILE_DOWNLOADER_TAG,
                    e,
                    "Failed to download file - $fileName from $source with file uri - $fileUri, in context of - ${activity.title}"
            )
            callbacks.showError(messageProducer = ErrorMessage(1550))
        }
    }

    private class DownloadCompleteReceiver(
            private val callbacks: DownloadCallbacks,
            private val file: File,
            private val downloader: FileDownloader,
            private val source: String
    ) : BroadcastReceiver() {
        /**
         * Stays -1 until enqueue returns the real ID.
         */
        var downloadId: Long = -1L

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) return
            callbacks.onDownloadComplete(file)
            // Each receiver unregisters itself after the completion broadcast for its own download.
            context?.unregisterReceiver(this)

            // Logged after completion with the file's MIME type and the source passed to
            // startDownload.
            downloader.logDownloadEvent(file.getMimeType(), source)
        }
    }

    companion object {
        private const val FILE_DOWNLOADER_TAG = "FILE_DOWNLOADER_TAG"
    }
}

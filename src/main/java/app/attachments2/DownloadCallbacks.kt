package app.attachments2

import app.fragment.base.MessageDisplay
import java.io.File

internal interface DownloadCallbacks : MessageDisplay {
    fun onDownloadStarted(fileName: String) {}

    /** The file [fileName] is ready at [fileUri]. */
    fun onDownloadFinished(fileName: String, fileUri: String) {}

    /**
     * The only required callback; onDownloadStarted does nothing by default.
     */
    fun onDownloadComplete(file: File)
}

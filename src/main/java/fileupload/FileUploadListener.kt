package fileupload

import me.ondoc.data.models.FileModel

/** Hears an attachment's upload: its progress and the file the server stored. */
interface FileUploadListener {
    fun onFileUploadStateChanged(isInProgress: Boolean, error: Throwable? = null)

    fun onFileAdded(file: FileModel)
}

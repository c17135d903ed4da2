/*
 * Receives picker results; only onImageCaptured must be implemented, and the others default to
 * doing nothing.
 */
package app.attachments2

import android.net.Uri
import app.fragment.base.MessageDisplay
import java.io.File

interface ImageResultCallbacks : MessageDisplay {
    fun onImageFileReady(file: File) {}

    fun onImageSelected(fileName: String, fileUri: Uri) {}
    fun onImageCaptured(imageFileName: String, imageUri: Uri)
}

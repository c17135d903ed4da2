/*
 * Starts a download of a changed attached file and labels the request with a source string chosen
 * from the screen's current edit mode.
 */
package events.edit

import app.attachments2.FileDownloader
import attachments.AttachedFilesChange
import eventedit.EventEditMode
import eventmodel.ContentState

internal class UploadedFileNoteAction(
    private val downloader: FileDownloader,
    private val state: ContentState
) : (AttachedFilesChange) -> Unit {

    override operator fun invoke(uploadedFileItem: AttachedFilesChange) {
        val fileName = uploadedFileItem.fileName
        // With no URI, nothing is downloaded and the call returns quietly.
        val fileUri = uploadedFileItem.fileUri ?: return
        // Add maps to the create label, and both edit modes share the edit label; this when has no
        // else branch, so a new mode must be handled here.
        val from = when (state.mode) {
            EventEditMode.Add -> "Events note create"
            EventEditMode.Edit,
            EventEditMode.EditReminders -> "Events note edit"
        }
        downloader.startDownload(fileName, fileUri, from)
    }
}

package events.edit

import app.attachments2.FileDownloader
import attachments.AttachedFilesChange
import eventeditor.DefaultState
import eventeditor.ScreenModel

class UploadedFileNoteAction(
    private val downloader: FileDownloader,
    private val state: ScreenModel
) : (AttachedFilesChange) -> Unit {

    override operator fun invoke(uploadedFileItem: AttachedFilesChange) {
        val fileName = uploadedFileItem.fileName
        // A file without a URI cannot be fetched, so nothing is downloaded.
        val fileUri = uploadedFileItem.fileUri ?: return
        // This when has no else, so a new mode must be given its own label here.
        val from = when (state.mode) {
            DefaultState.Create -> "Events note create"
            DefaultState.Edit,
            DefaultState.Update -> "Events note edit"
        }
        downloader.startDownload(fileName, fileUri, from)
    }
}

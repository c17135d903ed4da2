package events.edit

import attachedfiles.AttachedFilesReducer
import attachments.AttachedListItem
import eventeditor.ScreenAction

class UploadedFileAction(
    private val screen: ScreenAction
) : (AttachedListItem.Uploaded) -> Unit {

    /**
     * Wraps the file in OnDocumentRemoved, so the reducer removes it from the attached list.
     */
    override operator fun invoke(uploadedFile: AttachedListItem.Uploaded) {
        screen.send(
            ScreenAction.Action.Click.Forward(
                AttachedFilesReducer.Event.UiEvent.OnDocumentRemoved(uploadedFile)
            )
        )
    }
}

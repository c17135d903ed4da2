/*
 * Wraps the given document in the attached-files reducer's OnDocumentRemoved event and dispatches
 * it to the event edit view model inside a Forward action.
 */
package events.edit

import attachedfiles.AttachedFilesReducer
import model.AttachedListItem
import eventedit.EventEditViewModel

class UploadedFileAction(
    private val screen: EventEditViewModel
) : (AttachedListItem.Document) -> Unit {

    override operator fun invoke(uploadedFile: AttachedListItem.Document) {
        screen.dispatch(
            EventEditViewModel.Action.Ui.Forward(
                AttachedFilesReducer.Event.UiEvent.OnDocumentRemoved(uploadedFile)
            )
        )
    }
}

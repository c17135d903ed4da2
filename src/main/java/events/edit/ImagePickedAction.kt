/*
 * Wraps the given image in the attached-files reducer's OnImageRemoved event and hands it to the
 * event edit view model inside a Forward action.
 */
package events.edit

import attachedfiles.AttachedFilesReducer
import model.UploadedListItem
import eventedit.EventEditViewModel

class ImagePickedAction(
    private val screen: EventEditViewModel
) : (UploadedListItem.Image) -> Unit {

    override operator fun invoke(image: UploadedListItem.Image) {
        screen.dispatch(
            EventEditViewModel.Action.Ui.Forward(
                AttachedFilesReducer.Event.UiEvent.OnImageRemoved(image)
            )
        )
    }
}

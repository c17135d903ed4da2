package events.edit

import attachedfiles.AttachedFilesReducer
import attachments.UploadedListItem
import eventeditor.ScreenAction

class ImagePickedAction(
    private val screen: ScreenAction
) : (UploadedListItem.Image) -> Unit {

    /**
     * Wraps the image in OnImageRemoved, so the reducer removes it from the attached list.
     */
    override operator fun invoke(image: UploadedListItem.Image) {
        screen.send(
            ScreenAction.Action.Click.Forward(
                AttachedFilesReducer.Event.UiEvent.OnImageRemoved(image)
            )
        )
    }
}

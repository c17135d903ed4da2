/*
 * Passes each note text change to the view model as a NoteText action.
 */
package events.edit

import eventedit.EventEditViewModel

class NoteTextAction(private val screen: EventEditViewModel) : (String) -> Unit {

    override operator fun invoke(text: String) {
        screen.dispatch(EventEditViewModel.Action.Ui.NoteText(text))
    }
}

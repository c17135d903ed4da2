/*
 * Passes each new title string to the event edit view model as a TitleChanged UI action.
 */
package events.edit

import eventedit.EventEditViewModel

class TitleChangedAction(private val screen: EventEditViewModel) : (String) -> Unit {

    override operator fun invoke(title: String) {
        screen.dispatch(EventEditViewModel.Action.Ui.TitleChanged(title))
    }
}

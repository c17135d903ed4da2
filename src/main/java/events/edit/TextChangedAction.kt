/*
 * Passes each text change to the view model as a TextChanged UI action.
 */
package events.edit

import eventedit.EventEditViewModel

class TextChangedAction(private val screen: EventEditViewModel) : (String) -> Unit {

    override operator fun invoke(text: String) {
        screen.dispatch(EventEditViewModel.Action.Ui.TextChanged(text))
    }
}

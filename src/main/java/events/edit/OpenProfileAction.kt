/*
 * Dispatches the OpenProfile UI action to the event edit view model when invoked.
 */
package events.edit

import eventedit.EventEditViewModel

class OpenProfileAction(private val screen: EventEditViewModel) : () -> Unit {

    override operator fun invoke() {
        screen.dispatch(EventEditViewModel.Action.Ui.OpenProfile)
    }
}

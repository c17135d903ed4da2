/*
 * Dispatches the Retry UI action to the event edit view model when invoked.
 */
package events.edit

import eventedit.EventEditViewModel

class RetryAction(private val screen: EventEditViewModel) : () -> Unit {

    override operator fun invoke() {
        screen.dispatch(EventEditViewModel.Action.Ui.Retry)
    }
}

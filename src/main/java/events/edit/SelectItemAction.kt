/*
 * Wraps the chosen item entry in a SelectItem UI action and dispatches it to the event edit view
 * model.
 */
package events.edit

import eventeditor.ItemRef
import eventedit.EventEditViewModel

class SelectItemAction(private val screen: EventEditViewModel) : (ItemRef.Item.Entry) -> Unit {

    override operator fun invoke(item: ItemRef.Item.Entry) {
        screen.dispatch(EventEditViewModel.Action.Ui.SelectItem(item))
    }
}

/*
 * Wraps the given item entry in an EditItem UI action and dispatches it to the view model.
 */
package events.edit

import eventeditor.ItemRef
import eventedit.EventEditViewModel

class EditItemAction(private val screen: EventEditViewModel) : (ItemRef.Item.Entry) -> Unit {

    override operator fun invoke(item: ItemRef.Item.Entry) {
        screen.dispatch(EventEditViewModel.Action.Ui.EditItem(item))
    }
}

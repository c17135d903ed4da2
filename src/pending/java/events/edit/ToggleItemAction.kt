package events.edit

import eventeditor.ItemRef
import eventeditor.ScreenAction

/**
 * Forwards the tapped entry to the screen as ToggleItem.
 */
class ToggleItemAction(private val screen: ScreenAction) : (ItemRef.Item.Entry) -> Unit {

    override operator fun invoke(item: ItemRef.Item.Entry) {
        screen.send(ScreenAction.Action.Click.ToggleItem(item))
    }
}

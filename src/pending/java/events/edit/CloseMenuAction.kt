package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends CloseMenu to the screen on each call.
 */
class CloseMenuAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.CloseMenu)
    }
}

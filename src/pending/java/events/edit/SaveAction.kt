package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Save to the screen on each call.
 */
class SaveAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Save)
    }
}

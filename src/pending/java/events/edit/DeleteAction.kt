package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Delete to the screen on each call.
 */
class DeleteAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Delete)
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Cancel to the screen on each call.
 */
class CancelAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Cancel)
    }
}

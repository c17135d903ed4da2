package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Confirm to the screen on each call.
 */
class ConfirmAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Confirm)
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Retry to the screen on each call.
 */
class RetryAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Retry)
    }
}

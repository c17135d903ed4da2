package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends Refresh to the screen on each call.
 */
class RefreshAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.Refresh)
    }
}

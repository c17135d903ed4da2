package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends OpenHelp to the screen on each call.
 */
class OpenHelpAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.OpenHelp)
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends OpenProfile to the screen on each call.
 */
class OpenProfileAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.OpenProfile)
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends OpenSettings to the screen on each call.
 */
class OpenSettingsAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.OpenSettings)
    }
}

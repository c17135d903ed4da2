package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends ShowHistory to the screen on each call.
 */
class ShowHistoryAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.ShowHistory)
    }
}

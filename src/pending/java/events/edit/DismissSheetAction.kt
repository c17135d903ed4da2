package events.edit

import eventeditor.ScreenAction

/**
 * Zero-argument callback that sends DismissSheet to the screen on each call.
 */
class DismissSheetAction(private val screen: ScreenAction) : () -> Unit {

    override operator fun invoke() {
        screen.send(ScreenAction.Action.Click.DismissSheet)
    }
}

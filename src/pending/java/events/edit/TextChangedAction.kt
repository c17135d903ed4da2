package events.edit

import eventeditor.ScreenAction

/**
 * Forwards every text edit unchanged, including an empty string, as TextChanged.
 */
class TextChangedAction(private val screen: ScreenAction) : (String) -> Unit {

    override operator fun invoke(text: String) {
        screen.send(ScreenAction.Action.Click.TextChanged(text))
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Forwards every title edit unchanged, including an empty string, as TitleChanged.
 */
class TitleChangedAction(private val screen: ScreenAction) : (String) -> Unit {

    override operator fun invoke(title: String) {
        screen.send(ScreenAction.Action.Click.TitleChanged(title))
    }
}

package events.edit

import eventeditor.ScreenAction

/**
 * Forwards every note edit unchanged, including an empty string, as NoteText.
 */
class NoteTextAction(private val screen: ScreenAction) : (String) -> Unit {

    override operator fun invoke(text: String) {
        screen.send(ScreenAction.Action.Click.NoteText(text))
    }
}

/*
 * Either holds text to display or marks it Hidden.
 */
package app.card.action

sealed class TextState {
    data class Visible(val text: String) : TextState()

    data object Hidden : TextState()
}

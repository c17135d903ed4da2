/*
 * Carries a date string while visible; Hidden carries no date.
 */
package app.card.action

sealed class DateState {
    data class Visible(val date: String) : DateState()

    data object Hidden : DateState()
}

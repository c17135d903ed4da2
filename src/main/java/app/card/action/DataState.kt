/*
 * Carries a data string while visible; Hidden holds no value.
 */
package app.card.action

sealed class DataState {
    data class Visible(val data: String) : DataState()

    data object Hidden : DataState()
}

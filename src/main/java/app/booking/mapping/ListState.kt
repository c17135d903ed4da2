/*
 * Models the list area: either a no-results placeholder or the items shown.
 */
package app.booking.mapping

sealed interface ListState {
    data object NoResultsPlaceHolder: ListState
    data class ListShown(val listItems : List<SelectItem>): ListState
}

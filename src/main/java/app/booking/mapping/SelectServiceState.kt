/*
 * Screen state: search bar status, the list's contents, and whether a blocking loader shows.
 */
package app.booking.mapping

import search.BookingStatus

data class SelectServiceState(
    val searchBarState: BookingStatus,
    val listState: ListState,
    val isBlockingLoading: Boolean
)

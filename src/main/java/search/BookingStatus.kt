package search

/** The service list's search bar: searching by [Search.text], or idle where the list can't be filtered. */
sealed interface BookingStatus {
    data class Search(val text: String) : BookingStatus

    data object Idle : BookingStatus
}

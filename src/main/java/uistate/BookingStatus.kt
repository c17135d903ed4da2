package uistate

/** A clinic selection's search bar: empty, or holding a query (active while it has the focus). */
sealed interface BookingStatus {
    data object Empty : BookingStatus

    data class Filled(val query: String, val isActive: Boolean) : BookingStatus

    /** The picker's names: no search bar (a clinic's branches) or one holding a query. */
    typealias Idle = Empty

    typealias Searching = Filled
}

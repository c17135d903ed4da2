package app.timeselect.reducer

import appointment.booking.DoctorOption

/**
 * Shim is a placeholder row shown while a page loads.
 */
internal sealed class DoctorListItem {
    data object Shim : DoctorListItem()
    data object PaginationError : DoctorListItem()
    data class Visible(
        val doctor: DoctorOption.Pickable,
        val isSelected: Boolean,
    ) : DoctorListItem()

    // The rows under the names half the picker's reducers take them by.
    typealias VisibleDoctor = Visible
    typealias ShimItem = Shim
}

/*
 * Immutable picker snapshot: the typed filter text and the shown rows.
 */
package app.timeselect.reducer

internal data class PickDoctorState(
    val filterText: String,
    val items: List<DoctorListItem>,
)

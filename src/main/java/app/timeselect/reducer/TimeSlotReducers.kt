/*
 * Moves the selection to the picked doctor and records it on the view model, so pages loaded later
 * mark the same doctor.
 */
package app.timeselect.reducer

internal fun reduceOnTimeSlotSelected(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState,
    event: DoctorSelected
): PickDoctorState {
    val updated = state.copy(
        items = state.items.map { item ->
            when (item) {
                is DoctorListItem.VisibleDoctor ->
                    item.copy(isSelected = item.doctor == event.doctor)
                DoctorListItem.PaginationError,
                DoctorListItem.ShimItem -> item
                else -> item
            }
        }
    )
    viewModel.selectedDoctor = event.doctor
    return updated
}

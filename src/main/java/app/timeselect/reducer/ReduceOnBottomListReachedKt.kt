/*
 * Starts loading the next page when the end of the list is reached, unless a load is already
 * showing or no pages remain.
 */
package app.timeselect.reducer

import app.timeselect.reducer.PickDoctorViewModel.Event
import paging.errorCause
import store.launchLoad

internal fun SelectDoctorViewModel.reduceOnBottomListReached(
    state: PickDoctorState,
): PickDoctorState = when {
    // A trailing shim means a page is already being loaded.
    state.items.lastOrNull() is DoctorListItem.Shim -> state
    currentPagedList.isLastPage -> state
    else -> run {
        // Keeps only the Visible rows, so any PaginationError row is dropped, and appends one
        // shim: [NoDoctor, A, PaginationError] becomes [NoDoctor, A, Shim].
        PickDoctorState(
            filterText = state.filterText,
            items = state.items.filterIsInstance<DoctorListItem.Visible>() + DoctorListItem.Shim
        ).also {
            searchJob = launchLoad(
                load = { currentPagedList.loadNextPage() },
                transform = { Event.NextPageLoaded(it.items) },
                recover = { Event.OnFailedToLoadDoctorsNextPage(errorCause(it)) },
            )
        }
    }
}

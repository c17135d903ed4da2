/*
 * Reacts to each edit of the query: short queries restore the initial page, while longer ones show
 * placeholders and run a debounced search whose outcome arrives as a first-page event.
 */
package app.timeselect.reducer

import androidx.lifecycle.viewModelScope
import app.timeselect.reducer.PickDoctorViewModel.Event
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import paging.errorCause
import store.runLoad

internal fun SelectDoctorViewModel.reduceOnSearchQueryUpdated(
    state: PickDoctorState,
    event: SearchQueryUpdated,
): PickDoctorState {
    val filterText = event.query.trim()
    // An edit that only changes spacing, such as "ab" becoming "ab ", keeps the rows and just
    // stores the raw query.
    if (filterText == state.filterText.trim()) return state.copy(filterText = event.query)

    return if (filterText.length >= 2) {
        val loadingState = PickDoctorState(event.query, placeholderItems)
        // Cancelling both jobs stops any pending search and any next-page load that belongs to an
        // older list.
        searchJob?.cancel()
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            // Debounce typing before searching.
            delay(300)

            runLoad(
                load = {
                    fetchDoctors.search(
                        filterText,
                        mode.courseProgram.clinic,
                        mode.courseProgram.direction,
                        mode.courseProgram.specializations.map { it.id },
                        mode.courseProgram.doctor,
                        null,
                        null,
                    )
                },
                transform = { Event.FirstPageLoaded(it) },
                recover = { Event.OnFailedToLoadDoctorsFirstPage(errorCause(it)) },
            )
        }

        loadingState
    } else {
        // A query under two trimmed characters, including an empty one, drops the override so
        // paging resumes from the initial list, which is rebuilt with the current selection.
        searchJob?.cancel()
        loadJob?.cancel()

        pagedListOverride = null
        buildState(
            pagedList = initialPagedList,
            currentlySelectedDoctor = selectedDoctor,
            baseUrl = baseUrl,
        ).copy(filterText = event.query)
    }
}

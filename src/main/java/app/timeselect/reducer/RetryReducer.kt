/*
 * Retries loading: it shows loading rows at once and starts a job whose result comes back as a
 * loaded or failed event, which the matching reducers turn into list state.
 */
package app.timeselect.reducer

import app.timeselect.reducer.SelectDoctorContract.Event
import appointment.booking.DoctorSelection.DoctorOption
import clinic.model.Service
import common.coroutines.launchSearchJob
import common.data.map

// With doctors already shown the next page is retried, otherwise the first page is reloaded.
internal fun reduceOnRetryClicked(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState
): PickDoctorState =
    when {
        // Only a chosen doctor row counts, so a list holding just the no-preference row, as left
        // by a first-page failure, takes the first-page branch.
        state.items.any { it is DoctorListItem.VisibleDoctor && it.doctor is DoctorOption.ChosenDoctor } -> {
            // Error and shim rows are removed and a single ShimItem appended, so repeated retries
            // never stack extra rows.
            val updated = state.copy(
                items = state.items
                    .filterIsInstance<DoctorListItem.VisibleDoctor>()
                    .plus(DoctorListItem.ShimItem)
            )
            // The job goes into searchJob; success gives NextPageLoaded, the event
            // reduceOnSlotsAppended takes, and failure gives FailedNextPage for
            // reduceOnLoadingFailed.
            viewModel.searchJob = viewModel.launchSearchJob(
                onRunning = { viewModel.currentPagedList.loadNextPage() },
                onSuccess = { Event.NextPageLoaded(it.value) },
                onFailure = { Event.FailedNextPage(it.map()) }
            )
            updated
        }
        else -> {
            // The whole list, including the no-preference row, is swapped for placeholderItems()
            // until the first page returns.
            val updated = state.copy(items = placeholderItems())
            // Uses the current filter text and the request data from viewModel.mode, stores the
            // job in loadJob, and yields FirstPageLoaded or FailedFirstPage.
            viewModel.loadJob = viewModel.launchSearchJob(
                onRunning = { viewModel.doctorRepository.fetchDoctors(
                    fullName = state.filterText,
                    type = viewModel.mode.requestData.findDoctorType,
                    comment = viewModel.mode.requestData.comment,
                    serviceIds = viewModel.mode.requestData.services.map(Service::id),
                    filter = viewModel.mode.requestData.filter,
                    paginationRequest = null,
                    useStatePreservingVersion = null
                ) },
                onSuccess = { Event.FirstPageLoaded(it) },
                onFailure = { Event.FailedFirstPage(it.map()) }
            )
            updated
        }
    }

/*
 * Concrete picker store for a course booking: its initial state comes from buildState over the
 * initial page and selection, and reduce routes each event to extension reducers in sibling files.
 * Those reducers read and write this object's mutable fields as shared state. currentPagedList
 * gives the search result override when one is set, and the initial page otherwise.
 */
package app.timeselect.reducer

import app.timeselect.reducer.PickDoctorViewModel.Event
import doctors.DoctorDto
import domain.DoctorsRepository
import kotlinx.coroutines.Job
import logging.Loggable
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import network.ApiBaseUrl
import paging.PagedList
import appointment.booking.DoctorOption

internal class SelectDoctorViewModel(
    initiallySelectedDoctor: DoctorOption,
    val initialPagedList: PagedList<DoctorDto>,
    val mode: Destination.AppointmentBooking.SelectTimeDestination.Mode.Course,
    val baseUrl: ApiBaseUrl,
    val fetchDoctors: DoctorsRepository,
) : PickDoctorViewModel(buildState(initialPagedList, initiallySelectedDoctor, baseUrl)), Loggable by loggable() {

    /**
     * Built once and bound to this instance, so every dispatch passes the same view model to
     * reduce.
     */
    private val reducer: (PickDoctorState, Event) -> PickDoctorState = { state, event -> reduce(this, state, event) }

    override fun provideReducer() = reducer

    var selectedDoctor = initiallySelectedDoctor
    var pagedListOverride: PagedList<DoctorDto>? = null

    val currentPagedList
        get() = pagedListOverride ?: initialPagedList

    /**
     * The search reducer stores its debounced search in loadJob, the bottom-list reducer stores
     * its next-page load in searchJob, and every query change cancels both.
     */
    var loadJob: Job? = null
    var searchJob: Job? = null

    companion object {
        internal fun reduce(viewModel: SelectDoctorViewModel, state: PickDoctorState, event: Event): PickDoctorState = when (event) {
            BottomListReached -> viewModel.reduceOnBottomListReached(state)
            is SearchQueryUpdated -> viewModel.reduceOnSearchQueryUpdated(state, event)
            RetryClicked -> viewModel.reduceOnRetryClicked(state)
            is TimeSlotSelected -> viewModel.reduceOnTimeSlotSelected(state, event)
            is Event.NextPageLoaded -> viewModel.reduceOnSlotsAppended(state, event)
            is Event.OnFailedToLoadDoctorsNextPage -> viewModel.reduceOnLoadingFailed(state, event)
            is Event.FirstPageLoaded -> viewModel.reduceOnSlotsLoaded(state, event)
            is Event.OnFailedToLoadDoctorsFirstPage -> viewModel.reduceOnLoadingStarted(state, event)
        }
    }
}

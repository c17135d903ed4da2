package app.timeselect.reducer

import appointment.booking.DoctorOption
import me.ondoc.patient.libs.network.PagedList

// The doctor picker's own events: the list's end scrolled to, the search typed, a retry, a doctor chosen.

internal data object BottomListReached : PickDoctorViewModel.Event
internal data class SearchQueryUpdated(val query: String) : PickDoctorViewModel.Event
internal data object RetryClicked : PickDoctorViewModel.Event
internal data class TimeSlotSelected(val doctor: DoctorOption.Pickable) : PickDoctorViewModel.Event

/** A doctor chosen, under the choice's reducer's name. */
internal typealias DoctorSelected = TimeSlotSelected

/** The picker's events and effects under the names half its reducers take them by. */
internal object SelectDoctorContract {
    object Event {
        typealias FirstPageLoaded = PickDoctorViewModel.Event.FirstPageLoaded
        typealias FailedFirstPage = PickDoctorViewModel.Event.OnFailedToLoadDoctorsFirstPage
        typealias NextPageLoaded = PickDoctorViewModel.Event.NextPageLoaded
        typealias FailedNextPage = PickDoctorViewModel.Event.OnFailedToLoadDoctorsNextPage
    }

    object Effect {
        typealias GeneralError = PickDoctorViewModel.Effect.ShowGeneralError
    }
}

/** The rows of a page read. */
internal val <T> PagedList.Page<T>.value: List<T> get() = items

/** The placeholder rows, under the retry's name. */
internal fun placeholderItems(): List<DoctorListItem.Shim> = placeholderItems

// The reducers written as `reduceOnX(viewModel, state, event)`, under the picker's call form.
internal fun SelectDoctorViewModel.reduceOnSlotsLoaded(state: PickDoctorState, event: PickDoctorViewModel.Event.FirstPageLoaded) =
    reduceOnSlotsLoaded(this, state, event)
internal fun SelectDoctorViewModel.reduceOnSlotsAppended(state: PickDoctorState, event: PickDoctorViewModel.Event.NextPageLoaded) =
    reduceOnSlotsAppended(this, state, event)
internal fun SelectDoctorViewModel.reduceOnLoadingFailed(state: PickDoctorState, event: PickDoctorViewModel.Event.OnFailedToLoadDoctorsNextPage) =
    reduceOnLoadingFailed(this, state, event)
internal fun SelectDoctorViewModel.reduceOnLoadingStarted(state: PickDoctorState, event: PickDoctorViewModel.Event.OnFailedToLoadDoctorsFirstPage) =
    reduceOnLoadingStarted(this, state, event)
internal fun SelectDoctorViewModel.reduceOnRetryClicked(state: PickDoctorState) = reduceOnRetryClicked(this, state)
internal fun SelectDoctorViewModel.reduceOnTimeSlotSelected(state: PickDoctorState, event: TimeSlotSelected) =
    reduceOnTimeSlotSelected(this, state, event)

/** The doctors' search, under the retry's name. */
internal val SelectDoctorViewModel.doctorRepository get() = fetchDoctors

/** The doctors read so far. */
internal val <T> PagedList<T>.items: List<T> get() = allItems

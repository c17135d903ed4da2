package app.doctor.search

import app.doctor.search.DoctorSearchStore.Action
import booking.flow.BookingForm
import doctorsearch.model.AppointmentTime
import filters.ServiceContactType
import filters.SortOption
import java.time.ZonedDateTime

/** The found doctors' screen came to the foreground. */
data object OnViewStarted : Action

/** The screen's back arrow or its search field tapped: back to the search. */
data object OnBackPressed : Action

/** The filter bar's filter button tapped: the doctor filter opens. */
data object OnFilterClicked : Action

/** A filter button of the bottom bar tapped: the doctor filter opens on what is applied. */
data object OnFilterDismissed : Action

/** The list scrolled to its end: the next page loads. */
data object OnListReachEnd : Action

/** A sort order picked on the sort sheet. */
data class SortSelected(val sortOption: SortOption) : Action

/** A kind of contact picked on the contact type sheet. */
data class ContactTypeSelected(val contactType: ServiceContactType) : Action

/** A clinic's lane came into view. */
data class CoordinatesSelected(val laneCoordinates: LaneCoordinates) : Action

/** A lane's "see the schedule" tapped: the booking with the lane's doctor in its clinic starts. */
data class NearbySelected(val laneCoordinates: LaneCoordinates) : Action

/** A lane's "send a request" tapped: the booking with the lane's doctor in its clinic starts. */
data class LaneSelected(val laneCoordinates: LaneCoordinates) : Action

/** The day to filter the found doctors by picked. */
data class FilterDateSelected(val date: ZonedDateTime) : Action

/** The time of day to filter the found doctors by picked. */
data class OnTicketClickedTime(val time: AppointmentTime) : Action

/** A service picked for the booking [arguments]. */
data class OnServiceSelected(
    val service: DoctorSearchStore.Effect.ShowServicePicker.ServiceWithPrice,
    val arguments: BookingForm,
) : Action

/** A chip of the mini filter bar tapped. */
sealed interface MiniFilterClick : Action {
    enum class Option : MiniFilterClick { Specialization, Date, Time }
    data object DateChip : MiniFilterClick
    data object TimeChip : MiniFilterClick
}

/** The search mode of a result that names its doctor or its query. */
sealed interface DoctorSearchMode {
    data class Specific(val doctorId: Long, val doctorName: String, val preSelectedDate: ZonedDateTime?) : DoctorSearchMode
    data class Search(val query: String, val specializationAlias: String?) : DoctorSearchMode
}


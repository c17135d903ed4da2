/*
 * Models the items of a search list as placeholder rows and doctor rows, each doctor row carrying
 * its clinics. Each clinic holds a TicketsLaneState, which pairs the lane's content with a
 * calendar state and a waiting-list state. The lane content is one of dates, a single date,
 * tickets, loading, error or empty. Row ids come from the doctor id or from the clinic
 * coordinates.
 */
package app.doctor.search

import clinic.ClinicModel
import doctor.widget.DoctorProfile
import doctor.widget.DoctorProfileInfo
import java.time.ZonedDateTime
import me.ondoc.patient.core.ui.vm.ListItem

/**
 * Sealed, so a when over a SearchItem must cover EmptyItem, ClassNameItem and DoctorItem.
 */
sealed class SearchItem : ListItem() {

    object EmptyItem : SearchItem() {

        /**
         * The object's hashCode as text, which stays constant because only one instance exists.
         */
        override val id: String
            get() = hashCode().toString()
    }

    object ClassNameItem : SearchItem() {

        /**
         * The fully qualified JVM class name, the same on every read.
         */
        override val id: String
            get() = ClassNameItem::class.java.name
    }

    data class DoctorItem(val doctorProfile: DoctorProfile, val clinics: List<ClinicItem>) : SearchItem() {

        /**
         * Computed once at construction from the profile id, so equal doctors share an id.
         */
        override val id: String = doctorProfile.profileInfo.id.toString()

        val profileInfo: DoctorProfileInfo
            get() = doctorProfile.profileInfo

        data class ClinicItem(
            val coordinates: LaneCoordinates,
            val address: String,
            val ticketsLaneState: TicketsLaneState,
            val clinicModel: ClinicModel
        ) : ListItem() {

            /**
             * Read once from clinicModel when the item is built.
             */
            val name: String = clinicModel.name

            /**
             * Only service names are kept, in the order clinicModel.services gives them.
             */
            val services: List<String> = clinicModel.services.map { it.name }

            /**
             * Parts are joined with no separator, e.g. clinicId 12, clinicTag "a" and doctorId 7
             * give "12a7".
             */
            override val id: String = coordinates.clinicId.toString() + coordinates.clinicTag + coordinates.doctorId

            sealed class WaitingListState {
                data object Hidden : WaitingListState()
                data object Visible : WaitingListState()
            }

            sealed interface CalendarState {
                object HiddenCalendar : CalendarState
                object LoadingCalendar : CalendarState
                /**
                 * availableDates is nullable, so null is a separate case from an empty set.
                 */
                data class Visible(val availableDates: Set<ZonedDateTime>?) : CalendarState
            }

            sealed interface TicketsLaneState {

                val waitingListState: WaitingListState

                val calendarState: CalendarState

                // A lane is empty when it is the empty lane or when its tickets are only separators.
                fun isEmpty(): Boolean = when (this) {
                    is ErrorLane, is LoadingLane -> false
                    is SingleDate -> false
                    is DatesLane -> false
                    is TicketsLane -> tickets.all { it is TimelineItem.SeparatorItem }
                    is EmptyLane -> true
                }

                data class DatesLane(
                    val dates: List<TimelineItem.DateItem>,
                    override val calendarState: CalendarState,
                    override val waitingListState: WaitingListState
                ) : TicketsLaneState

                data class SingleDate(
                    val date: ZonedDateTime,
                    override val waitingListState: WaitingListState
                ) : TicketsLaneState {

                    /**
                     * Narrowed to HiddenCalendar, so a single-date lane can never show a calendar.
                     */
                    override val calendarState: CalendarState.HiddenCalendar = CalendarState.HiddenCalendar
                }

                /**
                 * isEmpty treats this lane as empty when every ticket is a SeparatorItem,
                 * including an empty tickets list.
                 */
                data class TicketsLane(
                    val date: ZonedDateTime,
                    val tickets: List<TimelineItem>,
                    override val calendarState: CalendarState,
                    override val waitingListState: WaitingListState
                ) : TicketsLaneState

                /**
                 * Loading, error and empty lanes are singletons whose waiting list and calendar
                 * are both fixed to hidden.
                 */
                object LoadingLane : TicketsLaneState {
                    override val waitingListState: WaitingListState.Hidden = WaitingListState.Hidden
                    override val calendarState: CalendarState.HiddenCalendar = CalendarState.HiddenCalendar
                }

                /**
                 * Counts as non-empty in isEmpty, unlike EmptyLane.
                 */
                object ErrorLane : TicketsLaneState {
                    override val waitingListState: WaitingListState.Hidden = WaitingListState.Hidden
                    override val calendarState: CalendarState.HiddenCalendar = CalendarState.HiddenCalendar
                }

                object EmptyLane : TicketsLaneState {
                    override val waitingListState: WaitingListState.Hidden = WaitingListState.Hidden
                    override val calendarState: CalendarState.HiddenCalendar = CalendarState.HiddenCalendar
                }
            }
        }
    }
}

package appointment.booking

import android.os.Parcelable
import appointment.Price
import kotlinx.parcelize.Parcelize
import clinic.ClinicModel2
import ctabutton.CtaButtonState
import java.time.LocalDate
import java.time.LocalTime
import uikit.DateItem
import uikit.TicketSlot

/**
 * The service booked: its name and price, and the doctor it is booked with; [isDoctorOptionVisible]
 * shows the doctor's row for a fixed doctor too (free times shown, or another clinic offered).
 */
internal data class ServiceBlockState(
    val serviceName: String,
    val price: Price,
    val doctor: DoctorOption,
    val isDoctorOptionVisible: Boolean = false,
)

/** A doctor as the time step shows it. */
@Parcelize
data class Doctor(val id: Long, val name: String, val location: String? = null) : Parcelable {
    /** The doctor options under the loaders' names. */
    object Choice {
        typealias NoDoctor = DoctorOption.Selectable.NoDoctor
        typealias ChosenDoctor = DoctorOption.Selectable.Selected
    }

    typealias Preselected = DoctorOption.Fixed
}

/** The doctor of the booking: none chosen yet, one chosen, or the one the booking came with. */
sealed interface DoctorOption {
    sealed interface Selectable : DoctorOption {
        data object NoDoctor : Selectable
        data class Selected(val doctor: Doctor) : Selectable
    }

    data class Fixed(val doctor: Doctor) : DoctorOption

    /** The choices of the doctor picker: no doctor, or a doctor of its list. */
    sealed interface Pickable : DoctorOption {
        data object NoDoctor : Pickable
        data class ChosenDoctor(val doctor: Doctor, val canChooseNoDoctor: Boolean) : Pickable
    }

    typealias Selected = Selectable.Selected

    /** A doctor chosen, as the clinics' loading names it (the title shown or not is the screen's). */
    object Chosen {
        fun ChosenDoctor(doctor: Doctor, hideTitle: Boolean) = Selectable.Selected(doctor)
    }
}

/** The calendar button of the dates bar; it opens the calendar only when [enabled]. */
internal data class CalendarButtonState(val enabled: Boolean) {
    companion object {
        /** The button shown, enabled or not. */
        fun Visible(enabled: Boolean) = CalendarButtonState(enabled)
    }
}

/**
 * The lower block of the time step: the dates bar, the zone the times show in, and either the free
 * times of the day chosen ([Unselected]) or, when there are none, the clinic to ask a time of
 * ([Slots]: a time window to be called back about where the clinic books online, else its phone).
 * The reducers name the two blocks differently (`Tickets`/`Loaded` and `Clinics`/`Ready`/`Pending`):
 * those names are the same two blocks.
 */
internal sealed interface TicketsBlockState {
    val datesBlock: DatesBarState?
    val timeZone: SelectedTimeZone

    data class Unselected(
        override val datesBlock: DatesBarState?,
        override val timeZone: SelectedTimeZone,
        val tickets: kotlin.collections.List<TicketSlot>,
        val cta: CtaButtonState,
    ) : TicketsBlockState

    data class Slots(
        override val datesBlock: DatesBarState?,
        override val timeZone: SelectedTimeZone,
        val clinics: kotlin.collections.List<ClinicModel2>,
        val selectedClinic: ClinicModel2,
        val content: Content,
        val isDoctorOptionVisible: Boolean,
        val position: Position,
    ) : Form {

        // The request form's view of the block (booking.BookingState.Content).
        override val slot: Content get() = content
        override val placement: Position get() = position
        override val info: SelectedTimeZone.Visible? get() = timeZone as? SelectedTimeZone.Visible
        override val dates: SelectedTimeZone get() = timeZone
        override val isChangeOrganizationAvailable: Boolean get() = clinics.size > 1
        override val organizationTitle: String get() = selectedClinic.name().orEmpty()

        /** A window to be called back about is sent with the button; the phone needs none. */
        override val slotRequestState: Form.Action
            get() = when (content) {
                is Content.Available -> Form.Action.Send(content.cta)
                is Content.Unavailable -> Form.Action.NoAction
            }

        /** The block as the clinics' loading builds it: one clinic offered. */
        constructor(
            datesBar: DatesBarState?,
            clinic: ClinicModel2,
            isDoctorOptionVisible: Boolean,
            zone: SelectedTimeZone,
            content: Content,
            position: Position,
        ) : this(datesBar, zone, listOf(clinic), clinic, content, isDoctorOptionVisible, position)

        /** A time window to be called back about ([Available]), or only the clinic's phone ([Unavailable]). */
        sealed interface Content : SelectedTimeState {
            data class Available(
                val date: LocalDate?,
                val start: LocalTime,
                val end: LocalTime,
                val cta: CtaButtonState,
            ) : Content

            data class Unavailable(
                val phone: String?,
                val phoneAvailability: Boolean,
            ) : Content
        }

        /** Where the block shows: above the doctor or below it. */
        enum class Position { TOP, BOTTOM }
    }

    /** The clinic's block as the screen's body shows it: a request form and its button. */
    sealed interface Form : TicketsBlockState, booking.BookingState.Content {
        val slotRequestState: Action

        sealed interface Action {
            data class Send(val ctaButtonState: CtaButtonState) : Action
            data object NoAction : Action
        }
    }

    typealias List = Unselected
    typealias Tickets = Unselected
    typealias Loaded = Unselected
    typealias Clinics = Slots
    typealias Ready = Slots
    typealias Pending = Slots
    typealias Error = Slots

    /** [Slots.Content] as the callback request's reducers name it: a window chosen or none. */
    sealed interface Selection {
        typealias Chosen = Slots.Content.Available
        typealias Unchosen = Slots.Content.Unavailable
    }

    /** [Slots.Content] as the call's reducers name it: the call is available where no window is. */
    sealed interface CallState {
        typealias Available = Slots.Content.Unavailable
        typealias Unavailable = Slots.Content.Available
    }
}

/** [TicketsBlockState.Slots.Content] under the clinics' reducers' names. */
internal sealed interface SelectedTimeState {
    typealias Selected = TicketsBlockState.Slots.Content.Available
    typealias Unavailable = TicketsBlockState.Slots.Content.Unavailable

    companion object {
        fun Selected(eventDate: LocalDate?, eventTime: LocalTime, eventEndTime: LocalTime, status: CtaButtonState) =
            TicketsBlockState.Slots.Content.Available(eventDate, eventTime, eventEndTime, status)

        fun Unavailable(appointmentPhone: String?, requestAccess: Boolean) =
            TicketsBlockState.Slots.Content.Unavailable(appointmentPhone, requestAccess)
    }
}

/** No free times. */
internal fun emptyTickets(): List<TicketSlot> = emptyList()

/** A dates bar with no date to offer. */
internal fun emptyDatesBarState() = DatesBarState(CalendarButtonState(enabled = false), emptyList())

/** The doctor picker's choices under the names half its reducers take them by. */
object DoctorSelection {
    object DoctorOption {
        val NoDoctor = appointment.booking.DoctorOption.Pickable.NoDoctor
        typealias ChosenDoctor = appointment.booking.DoctorOption.Pickable.ChosenDoctor
    }
}

package appointment.booking

import appointment.Price
import clinic.ClinicModel2
import ctabutton.CtaButtonState
import uikit.DateItem
import uikit.TicketSlot

/** The service booked: its name and price, and the doctor it is booked with. */
internal data class ServiceBlockState(
    val serviceName: String,
    val price: Price,
    val doctor: DoctorOption,
)

/** A doctor as the time step shows it. */
data class Doctor(val id: Long, val name: String)

/** The doctor of the booking: none chosen yet, one chosen, or the one the booking came with. */
sealed interface DoctorOption {
    sealed interface Selectable : DoctorOption {
        data object NoDoctor : Selectable
        data class Selected(val doctor: Doctor) : Selectable
    }

    data class Fixed(val doctor: Doctor) : DoctorOption
}

/** The calendar button of the dates bar; it opens the calendar only when [enabled]. */
internal data class CalendarButtonState(val enabled: Boolean)

/**
 * The lower block of the time step: the dates bar, the zone the times show in, and either the free
 * times of the day chosen ([Unselected]) or, when that day has none, the clinics that have some ([Clinics]).
 */
internal sealed interface TicketsBlockState {
    val datesBlock: DatesBarState?
    val timeZone: SelectedTimeZone

    data class Unselected(
        override val datesBlock: DatesBarState?,
        override val timeZone: SelectedTimeZone,
        val tickets: List<TicketSlot>,
        val cta: CtaButtonState,
    ) : TicketsBlockState

    data class Clinics(
        override val datesBlock: DatesBarState?,
        override val timeZone: SelectedTimeZone,
        val clinics: List<ClinicModel2>,
    ) : TicketsBlockState
}

/** No free times. */
internal fun emptyTickets(): List<TicketSlot> = emptyList()

/** A dates bar with no date to offer. */
internal fun emptyDatesBarState() = DatesBarState(CalendarButtonState(enabled = false), emptyList())

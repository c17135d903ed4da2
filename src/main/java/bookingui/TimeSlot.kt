package bookingui

import java.time.LocalTime
import java.time.ZonedDateTime
import uikit.TicketSlot

/** The day's times ([TicketSlot]) under the next page's reducer's names. */
object TimeSlot {
    object Entry {
        typealias Time = TicketSlot.Available

        fun Time(time: LocalTime, zonedDateTime: ZonedDateTime, status: TicketSlot.Status, vararg none: Unit) =
            TicketSlot.Available(time, zonedDateTime, status)
    }

    /** A time chosen or not. */
    object Status {
        val Selected = TicketSlot.Status.Selected
        val Unselected = TicketSlot.Status.Enabled
    }
}

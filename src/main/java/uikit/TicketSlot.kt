package uikit

import java.time.LocalTime
import java.time.ZonedDateTime

/** A free time of the day as the time step offers it: [time] as shown, [dateTime] the ticket's end. */
sealed interface TicketSlot {
    data class Available(val time: LocalTime, val dateTime: ZonedDateTime, val status: Status) : TicketSlot

    enum class Status { Enabled, Selected }
}

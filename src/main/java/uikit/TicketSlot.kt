package uikit

import java.time.LocalTime
import java.time.ZonedDateTime

/**
 * A row of the day's times as the time step offers it: a free time ([Available]: [time] as shown,
 * [dateTime] the ticket's end), the row that shows the next page loading ([Loader]) and the row
 * that ends the list after a page failed to load ([Spacer]).
 */
sealed interface TicketSlot {
    data class Available(val time: LocalTime, val dateTime: ZonedDateTime, val status: Status) : TicketSlot

    data object Loader : TicketSlot

    data object Spacer : TicketSlot

    enum class Status { Enabled, Selected }
}

package appointment.booking

import appointment.booking.TicketsBlockState.Slots
import uikit.TicketSlot

// The names the time step's body (appointment.booking.ui.SelectTime, RequestForm) reads its blocks under.

internal val TicketsBlockState.datesBlockState: DatesBarState? get() = datesBlock
internal val TicketsBlockState.Unselected.ticketsState: List<TicketSlot> get() = tickets
internal val TicketsBlockState.Unselected.infoState: SelectedTimeZone get() = timeZone

internal val Slots.Content.Available.startTime get() = start
internal val Slots.Content.Available.endTime get() = end

/** The clinic can be written to where it can be contacted. */
internal val Slots.Content.Unavailable.chat get() = phoneAvailability

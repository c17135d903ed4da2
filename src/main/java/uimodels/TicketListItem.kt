package uimodels

/** The day's times ([uikit.TicketSlot]) under the times reducers' names. */
object TicketListItem {
    object Ticket {
        typealias Data = uikit.TicketSlot.Available
    }

    typealias Loader = uikit.TicketSlot.Loader
    typealias Spacer = uikit.TicketSlot.Spacer

    /** A time chosen or not. */
    object Status {
        val Selected = uikit.TicketSlot.Status.Selected
        val Unselected = uikit.TicketSlot.Status.Enabled
    }
}

package ticketdata

import schedule.TicketItem

/** The tickets of a page as the times list reads them: the page's tickets are already its items. */
fun toTicketItems(tickets: List<TicketItem>): List<TicketItem> = tickets

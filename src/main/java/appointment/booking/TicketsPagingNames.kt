package appointment.booking

import java.time.LocalDate
import me.ondoc.patient.libs.network.PagedList
import uikit.TicketSlot

// The names the day's times' paging reducers read the contract, the block and its rows under.

/** The day's times of the block. */
internal val TicketsBlockState.Unselected.items: List<TicketSlot> get() = tickets

@JvmName("copyItems")
internal fun TicketsBlockState.Unselected.copy(items: List<TicketSlot>) = copy(tickets = items)

/** A free time is the same time when its ticket is. */
internal val TicketSlot.Available.key get() = dateTime

/** The tickets of a page read. */
internal val <T> PagedList.Page<T>.tickets: List<T> get() = items

/** The day chosen in the dates bar; null with none. */
internal fun SelectTimeState.findSelectedDate(): LocalDate? = selectedDate

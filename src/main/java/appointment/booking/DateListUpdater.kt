package appointment.booking

import java.time.ZoneId
import me.ondoc.patient.libs.network.PagedList
import schedule.DateDto
import uikit.DateItem

/** Merges the days of a page of dates into the dates bar. */
internal object DateListUpdater {
    /** The days already offered, then the page's days (in [zoneId]) not among them, unselected. */
    fun withDateSlots(pagedList: PagedList<DateDto>, dates: List<DateItem>, zoneId: ZoneId): List<DateItem> {
        val known = dates.filterIsInstance<DateItem.Date>()
        val added = pagedList.allItems.map { it.startTime.withZoneSameInstant(zoneId).toLocalDate() }
            .distinct().filter { day -> known.none { it.date == day } }.map { DateItem.Date(it, false) }
        return known + added
    }
}

/** The dates bar of the block shown; null with none. */
internal fun SelectTimeState.datesBlock(): DatesBarState? = datesBlock

@JvmName("copyDatesBar")
internal fun TicketsBlockState.Slots.copy(datesBar: DatesBarState?, vararg none: Unit) = copy(datesBlock = datesBar)

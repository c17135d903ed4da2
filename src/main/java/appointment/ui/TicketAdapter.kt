/*
 * Displays one lane of timeline entries as tappable slots and separators, sending taps on time and
 * date slots to the constructor callbacks. The view types it accepts are each TimelineItem
 * subclass's position among its sealed parent's subclasses, as computed by typeIndex. Time and
 * date items share the slot layout, while separators use the header layout and bind nothing.
 */
package appointment.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.doctor.search.LaneCoordinates
import app.doctor.search.TimelineItem
import app.format.DateFormatters
import databinding.ItemHeaderBinding
import databinding.ItemTimeSlotBinding
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlin.reflect.KClass
import kotlin.reflect.full.superclasses
import uikit.SealedListAdapter

class TicketAdapter(
    private val currentZoneId: ZoneId,
    private val onTimeClicked: (TimelineItem.TimeItem) -> Unit,
    private val onDateClicked: (LaneCoordinates, ZonedDateTime) -> Unit,
) : SealedListAdapter<TimelineItem, RecyclerView.ViewHolder>() {

    /**
     * Any viewType other than these three indices throws IllegalStateException. typeIndex runs
     * reflection again on each call.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TimelineItem.DateItem::class.typeIndex -> SlotViewHolder(ItemTimeSlotBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        TimelineItem.TimeItem::class.typeIndex -> SlotViewHolder(ItemTimeSlotBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        TimelineItem.SeparatorItem::class.typeIndex -> HeaderViewHolder(ItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        else -> error("Unexpected viewType: $viewType")
    }

    /**
     * The casts hold because onCreateViewHolder builds a SlotViewHolder for both the TimeItem and
     * DateItem view types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: TimelineItem) {
        when (item) {
            is TimelineItem.TimeItem -> (holder as SlotViewHolder).bindTime(item)
            is TimelineItem.DateItem -> (holder as SlotViewHolder).bindDate(item)
            TimelineItem.SeparatorItem -> Unit
        }
    }

    private inner class SlotViewHolder(val binding: ItemTimeSlotBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bindTime(item: TimelineItem.TimeItem) {
            binding.run {
                // The start time is formatted in currentZoneId. The listener is replaced on each
                // bind so it captures the current item.
                label.text = item.startTime.format(DateFormatters.time(currentZoneId))
                root.setOnClickListener {
                    onTimeClicked(item)
                }
            }
        }

        fun bindDate(item: TimelineItem.DateItem) {
            binding.run {
                // A date tap passes the item's own lane coordinates along with its date to
                // onDateClicked.
                label.text = item.date.format(DateFormatters.shortDayMonth(currentZoneId))
                root.setOnClickListener {
                    onDateClicked(item.laneCoordinates, item.date)
                }
            }
        }
    }

    private inner class HeaderViewHolder(binding: ItemHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}

// View type of a class: its position among the sealed subclasses of its first sealed superclass
private inline val KClass<*>.typeIndex: Int
    get() {
        // If the sealed parent listed [DateItem, SeparatorItem, TimeItem], SeparatorItem would map
        // to 1. A class with no sealed superclass throws here instead.
        val subclasses = superclasses.firstOrNull { it.isSealed }?.sealedSubclasses
            ?: error("Class $this is not a sealed sub class, but has following superclasses: $superclasses")
        return subclasses.indexOf(this)
    }

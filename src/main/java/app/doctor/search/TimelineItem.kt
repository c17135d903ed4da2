/*
 * Defines timeline list rows: a date header, one shared separator, and a time-range slot. The date
 * and time rows are tied to LaneCoordinates. Their equality and hashCode compare the constructor
 * fields by value, and each id is the hash as text, so equal rows share an id.
 */
package app.doctor.search

import java.time.ZonedDateTime
import me.ondoc.patient.core.ui.vm.ListItem

sealed class TimelineItem : ListItem() {

    class DateItem(
        val laneCoordinates: LaneCoordinates,
        val date: ZonedDateTime
    ) : TimelineItem() {
        /**
         * Two unequal items whose hashes collide also get the same id.
         */
        override val id: String
            get() = hashCode().toString()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DateItem) return false

            if (laneCoordinates != other.laneCoordinates) return false
            if (date != other.date) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the fields with a 31 multiplier, so equal coordinates and dates give equal
            // hashes, consistent with equals.
            var result = laneCoordinates.hashCode()
            result = 31 * result + date.hashCode()
            return result
        }

        override fun toString(): String {
            return "DateItem(laneCoordinates=$laneCoordinates, date=$date)"
        }
    }

    object SeparatorItem : TimelineItem() {

        /**
         * The single separator instance uses its class name as a constant id.
         */
        override val id: String = javaClass.name
    }

    class TimeItem(
        val laneCoordinates: LaneCoordinates,
        val startTime: ZonedDateTime,
        val endTime: ZonedDateTime
    ) : TimelineItem() {
        override val id: String
            get() = hashCode().toString()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimeItem) return false

            // Both times must match, so two slots at the same coordinates that differ only in end
            // time are separate rows.
            if (laneCoordinates != other.laneCoordinates) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = laneCoordinates.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "TimeItem(laneCoordinates=$laneCoordinates, startTime=$startTime, endTime=$endTime)"
        }
    }
}

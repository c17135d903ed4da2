/*
 * Action raised when a date is picked in one lane; two such actions are compared by lane and date.
 */
package app.doctor.search

import java.time.ZonedDateTime

internal class OnAppointmentDateSelected(
    val laneCoordinates: LaneCoordinates,
    val date: ZonedDateTime
) : DoctorSearchStore.Action {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OnAppointmentDateSelected) return false

        if (laneCoordinates != other.laneCoordinates) return false
        // ZonedDateTime equality also compares zone and offset, so the same instant in two zones
        // counts as two different actions.
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = laneCoordinates.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "OnAppointmentDateSelected(laneCoordinates=$laneCoordinates, date=$date)"
    }
}

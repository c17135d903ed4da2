package events.display

import app.format.dayMonth
import app.format.time as timeFormat
import appointments.AppointmentModel
import appointments.ConsultationType
import eventstate.EventDateState
import eventstate.EventTypeState
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * The start date in [zoneId]: Hidden without a start date. Actual events that fall today,
 * tomorrow or yesterday are named so; others, and every [isArchive] event, show the date, with
 * the time unless it is hidden.
 */
fun AppointmentModel.toEventDateState(zoneId: ZoneId, isArchive: Boolean): EventDateState {
    val start = startDate?.let { Instant.ofEpochSecond(it).atZone(zoneId) } ?: return EventDateState.Hidden
    val time = if (isTimeHidden) null else start.format(timeFormat(zoneId))
    val today = LocalDate.now(zoneId)
    if (!isArchive) {
        when (start.toLocalDate()) {
            today -> return EventDateState.Today(time)
            today.plusDays(1) -> return EventDateState.Tomorrow(time)
            today.minusDays(1) -> return EventDateState.Yesterday(time)
            else -> Unit
        }
    }
    val date = start.format(dayMonth(zoneId))
    return if (time == null) EventDateState.Plain(date) else EventDateState.DateAtTime(date, time)
}

fun AppointmentModel.toEventTypeState(): EventTypeState = when (type) {
    ConsultationType.VISIT -> EventTypeState.Visit
    ConsultationType.VIDEO -> EventTypeState.Video
    ConsultationType.CHAT -> EventTypeState.Chat
    ConsultationType.CABINET -> EventTypeState.Diagnostic
    ConsultationType.USER, ConsultationType.REMINDER -> EventTypeState.PersonalNotification
}

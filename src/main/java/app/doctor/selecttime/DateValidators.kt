package app.doctor.selecttime

import com.google.android.material.datepicker.CalendarConstraints
import kotlinx.parcelize.Parcelize
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** The calendar's days that can be picked: only [availableDates] (given as UTC-midnight milliseconds). */
@Parcelize
class CalendarLane(private val availableDates: Set<LocalDate>) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean = Instant.ofEpochMilli(date).atZone(ZoneOffset.UTC).toLocalDate() in availableDates
}

/** Any day of the calendar can be picked. */
@Parcelize
class DefaultDateValidator : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean = true
}

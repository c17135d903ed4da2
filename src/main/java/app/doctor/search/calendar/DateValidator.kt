package app.doctor.search.calendar

import com.google.android.material.datepicker.CalendarConstraints
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/** Lets the date picker offer only the days of [dates], each day taken in [zoneId]. */
@Parcelize
class DateValidator(private val dates: Set<ZonedDateTime>, private val zoneId: ZoneId) : CalendarConstraints.DateValidator {
    @IgnoredOnParcel
    private val days: Set<LocalDate> by lazy { dates.map { it.withZoneSameInstant(zoneId).toLocalDate() }.toSet() }

    // The picker gives the day's start in UTC.
    override fun isValid(date: Long): Boolean = Instant.ofEpochMilli(date).atZone(ZoneId.of("UTC")).toLocalDate() in days
}

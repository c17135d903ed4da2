package datevalidation

import com.google.android.material.datepicker.CalendarConstraints
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.parcelize.Parcelize

/** Lets the date picker choose days up to today in the time zone [timeZoneId], none after it. */
@Parcelize
class TimeZoneDateValidator(private val timeZoneId: String) : CalendarConstraints.DateValidator {
    override fun isValid(date: Long): Boolean {
        val zone = ZoneId.of(timeZoneId)
        // The picker hands the day's start in UTC.
        val day = Instant.ofEpochMilli(date).atZone(ZoneId.of("UTC")).toLocalDate()
        return !day.isAfter(LocalDate.now(zone))
    }
}

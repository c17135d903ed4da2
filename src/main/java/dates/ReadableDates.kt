package dates

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The date and time as a person reads them (31.12.2024 18:30) in [timeZone]. */
fun Date.toReadableFormat(timeZone: TimeZone): String =
    SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).apply { this.timeZone = timeZone }.format(this)

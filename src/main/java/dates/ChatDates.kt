package dates

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** The time of day, as 18:30. */
fun Date.formatTime(): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)

/** This moment as a calendar on the device's clock. */
fun Date.toCalendar(): Calendar = Calendar.getInstance().also { it.time = this }

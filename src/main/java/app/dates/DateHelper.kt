package app.dates

import java.text.DateFormat
import java.util.Date

/** Record creation times, imported here under this name. */
typealias DateHelper = util.DateUtils

/** The day of [date] as a person reads it. */
fun toDate(date: Date): String = dates.DateUtils.formatDate(date)

/** The time of day of [date] as a person reads it. */
fun toTime(date: Date): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(date)

/*
 * Formats durations as localized plural strings.
 */
package app.analysis

import android.content.Context
import resources.PluralsRes

/**
 * Splits hours into days and remainder, so 26 gives 1 day 2 hours; zero parts become blank, and
 * trim removes the leftover space, so 24 gives only days.
 */
fun Int.formatDuration(context: Context): String {
    val daysVal = this / 24
    val hoursVal = this % 24

    return listOf(
        if (daysVal > 0) context.resources.getQuantityString(PluralsRes.days, daysVal, daysVal) else "",
        if (hoursVal > 0) context.resources.getQuantityString(PluralsRes.hours, hoursVal, hoursVal) else ""
    ).joinToString(" ")
        .trim()
}

/** A procedure's duration in [minutes]. */
@JvmName("formatDurationMinutes")
fun formatDuration(minutes: Int, context: Context): String =
    context.resources.getQuantityString(PluralsRes.analyzes_showcase_minutes, minutes, minutes)

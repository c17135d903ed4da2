package common

import android.content.res.Resources
import androidx.viewbinding.ViewBinding
import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.TimeZone

/** The moment (ms) in [timeZone]; [startOfDay] takes the day's start. */
fun Long.toZonedDate(timeZone: TimeZone, startOfDay: Boolean): ZonedDateTime =
    Instant.ofEpochMilli(this).atZone(timeZone.toZoneId()).let { if (startOfDay) it.toLocalDate().atStartOfDay(it.zone) else it }

/** The day as the app's lists write it in [locale]. */
@Suppress("UNUSED_PARAMETER")
fun ZonedDateTime.formatText(resources: Resources, locale: Locale): String =
    format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale))

/** The resources of the binding's views. */
fun ViewBinding.resourcesOf(): Resources = root.resources

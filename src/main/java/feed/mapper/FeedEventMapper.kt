/*
 * Turns an appointment into a consultation card for the feed. The card combines the provider from
 * mapProvider, a localized date, an optional address subtitle, and flags derived from the
 * consultation type and online state. The feed id and reminder flag are copied from the caller as
 * given.
 */
package feed.mapper

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

import app.format.DateFormatters

import me.ondoc.platform.config.JsonConfig

import appointments.AppointmentStatus
import appointments.ConsultationType
import appointments.AppointmentModel

import feedmodel.FeedItem
import eventkinds.toEventKindState

internal fun AppointmentModel.mapFeedEvent(
    baseUrl: String,
    zoneId: ZoneId,
    locale: Locale,
    jsonConfig: JsonConfig,
    isReminder: Boolean,
    feedId: Long?
): FeedItem.Card.Consultation {
    // isOnline is the negation of isOffline, and isUserEvent is true only for USER consultations.
    return FeedItem.Card.Consultation(
        feedId = feedId,
        id = id,
        provider = mapProvider(baseUrl, locale, clinic, doctor),
        description = description,
        isOnline = !isOffline,
        consultationType = consultationType,
        status = status,
        kindState = toEventKindState(),
        date = if (isAllDay) {
            // All-day events show only the day, formatted with the "dd MMM" pattern in the given
            // locale and zone, such as "05 Mar" in an English locale. Timed events also get a
            // separate time string from DateFormatters.time.
            FeedItem.Card.Consultation.EventDate.Day(date = dateTime.format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId)))
        } else {
            FeedItem.Card.Consultation.EventDate.Range(
                date = dateTime.format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId)),
                time = dateTime.format(DateFormatters.time(zoneId))
            )
        },
        // The address is shown only for active events and only when enabled in the config
        subtitle = if (jsonConfig.feedEventsShowAddress == true) {
            when (status) {
                AppointmentStatus.CONFIRMED,
                AppointmentStatus.REQUEST_FROM_PATIENT,
                AppointmentStatus.REQUEST_TO_PATIENT,
                AppointmentStatus.REQUIRED_PAYMENT -> {
                    address
                }
                AppointmentStatus.COMPLETED,
                AppointmentStatus.CANCELED,
                AppointmentStatus.PERSONAL,
                AppointmentStatus.REMINDER -> null
                // A status the card has no group for (a payment error, a false positive) or none.
                else -> null
            }
        } else {
            // Reached when feedEventsShowAddress is false or null, since the test compares it with
            // true.
            null
        },
        isReminder = isReminder,
        isUserEvent = consultationType == ConsultationType.USER,
    )
}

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
): FeedItem.Entry.Event {
    return FeedItem.Entry.Event(
        feedId = feedId,
        id = id,
        provider = mapProvider(baseUrl, locale, clinic, doctor),
        description = description,
        isOnline = !isOffline,
        consultationType = consultationType,
        status = status,
        kindState = toEventKindState(),
        date = if (isAllDay) {
            // Both branches format dateTime in zoneId with locale month names, for example "05
            // Mar". Timed events also get a time string.
            FeedItem.Entry.Event.Date.Single(date = dateTime.format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId)))
        } else {
            FeedItem.Entry.Event.Date.Range(
                date = dateTime.format(DateTimeFormatter.ofPattern("dd MMM", locale).withZone(zoneId)),
                time = dateTime.format(DateFormatters.time(zoneId))
            )
        },
        // The address is shown only for active events and only when enabled in the config
        subtitle = if (jsonConfig.feedEventsShowAddress == true) {
            // This `when` covers every status, so a newly added status will not compile until it
            // is placed in one of the two groups.
            when (status) {
                AppointmentStatus.CONFIRMED,
                AppointmentStatus.REQUEST_FROM_PATIENT,
                AppointmentStatus.REQUEST_TO_PATIENT,
                AppointmentStatus.REQUIRED_PAYMENT -> {
                    address?.text
                }
                AppointmentStatus.COMPLETED,
                AppointmentStatus.CANCELED,
                AppointmentStatus.PERSONAL,
                AppointmentStatus.REMINDER -> null
            }
        } else {
            null
        },
        isReminder = isReminder,
        isUserEvent = consultationType == ConsultationType.USER,
    )
}

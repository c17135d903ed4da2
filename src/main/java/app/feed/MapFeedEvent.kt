package app.feed

import appointments.AppointmentModel
import feed.mapper.mapFeedEvent as mapEvent
import me.ondoc.platform.config.JsonConfig
import java.time.ZoneId
import java.util.Locale

/** The feed's card of [event] (feed.mapper's mapFeedEvent), as the health plan's mapper calls it; [addBackStack] marks a reminder. */
fun mapFeedEvent(
    event: AppointmentModel,
    baseUrl: String,
    zoneId: ZoneId,
    currentLocale: Locale,
    config: JsonConfig,
    addBackStack: Boolean,
    eventId: Long,
) = event.mapEvent(baseUrl, zoneId, currentLocale, config, addBackStack, eventId)

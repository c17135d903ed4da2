package app.feed.mapper

import android.content.res.Resources
import events.FeedEvent
import feed.FeedBlockState
import me.ondoc.platform.config.JsonConfig
import java.time.ZoneId
import java.util.Locale

/** The feed's block from its [feed] page and the [archivedFeed] (mapFeed under the name the health screen's load calls). */
fun mapFeedBlockState(
    feed: List<FeedEvent>,
    baseUrl: String,
    zoneId: ZoneId,
    jsonConfig: JsonConfig,
    locale: Locale,
    archivedFeed: List<FeedEvent>,
    dateFormatter: Resources,
    isArchive: Boolean,
): FeedBlockState = feed.mapFeed(baseUrl, zoneId, jsonConfig, locale, archivedFeed, dateFormatter, isArchive)

package app.analytics

import analytics.Analytics
import analytics.AnalyticsEvent

/** Sends screen and action events to the app's analytics. */
object ScreenMapper {
    fun track(event: AnalyticsEvent) = Analytics.track(event)

    fun map(event: AnalyticsEvent) = track(event)
}

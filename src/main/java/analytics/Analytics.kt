package analytics

import app.analytics.ScreenMapper
import logging.Logger

/** Where the app's analytics events go. */
interface Analytics {
    /**
     * The event log screens call directly: each event with its properties goes to the app's log
     * under the "Analytics" tag.
     */
    companion object {
        fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
            Logger.i("Analytics", if (properties.isEmpty()) event else "$event $properties")
        }

        /** The same log, under the name the health plan's screens call it by. */
        fun logEvent(event: String, params: Map<String, Any?> = emptyMap()) = track(event, params)

        /** A tap, logged as its [event]. */
        fun logClick(event: String) = track(event)

        /** The same log, under the name the doctors feed calls it by. */
        fun logEventWithParams(event: String, params: Map<String, Any?>) = track(event, params)

        fun trackEvent(event: String, properties: Map<String, Any?> = emptyMap()) = track(event, properties)

        fun track(event: AnalyticsEvent) = ScreenMapper.track(event)
    }
}

/** The app's analytics: the events go nowhere beyond the app's own log. */
object DefaultAnalytics : Analytics

package routing

import analytics.Analytics

/** Reports a flow's steps to the app's analytics. */
class AnalyticsTrackerImpl : AnalyticsTracker {
    override fun track(event: AnalyticsTracker.Event) = when (event) {
        is AnalyticsTracker.Event.Navigate -> Analytics.track("Navigate", mapOf("direct" to event.direct, "deepLink" to event.deepLink))
    }
}

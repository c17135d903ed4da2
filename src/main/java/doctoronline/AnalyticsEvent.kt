package doctoronline

import analytics.Analytics

/** The online doctor's analytics events. */
sealed interface AnalyticsEvent {
    data object OpinionWidgetClicked : AnalyticsEvent
}

/** Reports the online doctor's events to the app's analytics. */
class DoctorOnlineEventsDispatcher {
    fun onEvent(event: AnalyticsEvent) = Analytics.track(event.toString())
}

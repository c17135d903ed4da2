package doctoronline

import analytics.Analytics

/** The online doctor's analytics events. */
sealed interface AnalyticsEvent {
    data object OpinionWidgetClicked : AnalyticsEvent
    data object Back : AnalyticsEvent
    data class Toggle(val isOpen: Boolean) : AnalyticsEvent
    data object ChatOpened : AnalyticsEvent
    data class Countdown(val target: Long) : AnalyticsEvent
    data object CountdownShown : AnalyticsEvent

    /** The online doctor's widget was tapped; [isCancel] for its appointment's cancelling. */
    data class OnClick(val isCancel: Boolean) : AnalyticsEvent
}

/** Reports the online doctor's events to the app's analytics. */
class DoctorOnlineEventsDispatcher {
    fun onEvent(event: AnalyticsEvent) = Analytics.track(event.toString())
}

package app.analytics

import analytics.Analytics
import analytics.AnalyticsEvent
import models.AnalyticsEvent as ServerEvent

/** Sends screen and action events to the app's analytics: the app's log, and the server's for a screen opened. */
object ScreenMapper {
    fun track(event: AnalyticsEvent) {
        Analytics.track(event.toString())
        if (event is AnalyticsEvent.ScreenOpened) {
            EventSink.trackEvent(ServerEvent.ScreenOpened(from = event.previousScreen, to = event.screen, type = event.entryPoint))
        }
    }

    fun map(event: AnalyticsEvent) = track(event)

    fun send(event: AnalyticsEvent) = track(event)

    /** The name the server's analytics give [screen]. */
    fun map(screen: PreviousScreen): String = screen.toScreenName()

    /** The screen [activity] shows, as the analytics name it: none of the named ones. */
    fun of(activity: android.app.Activity?): PreviousScreen = PreviousScreen.None
}

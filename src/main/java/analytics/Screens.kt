package analytics

import app.analytics.PreviousScreen

/** The screens analytics events name, imported here under these names. */
typealias Screen = PreviousScreen

typealias AnalyticsScreen = PreviousScreen

typealias AnalyticsSection = PreviousScreen

typealias PasswordEntryScreen = PreviousScreen.PasswordEntry

/** The screen-opened event, under the name some screens use. */
object ScreenEvent {
    typealias Open = AnalyticsEvent.ScreenOpened
}

/** Sends [event] to the app's analytics. */
fun logEvent(event: String) = Analytics.track(event)

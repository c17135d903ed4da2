package analytics

import app.analytics.PreviousScreen

/** The screens analytics events name, imported here under these names. */
typealias Screen = PreviousScreen

/** The screens the PIN offer names ([PreviousScreen]'s, reached by these names). */
object AnalyticsScreen {
    val BraneZo: PreviousScreen = PreviousScreen.BraneZo
}

object AnalyticsSection {
    val Fingerprint: PreviousScreen = PreviousScreen.Fingerprint
}

typealias PasswordEntryScreen = PreviousScreen.PasswordEntry

/** The screen-opened event, under the name some screens use. */
object ScreenEvent {
    typealias Open = AnalyticsEvent.ScreenOpened

    /** [previousScreen] opened, from [source]. */
    fun Opened(previousScreen: PreviousScreen, source: ScreenSource, id: Long?): AnalyticsEvent =
        AnalyticsEvent.ScreenOpened(previousScreen, null, null)
}

/** Sends [event], with its [params], to the app's analytics. */
fun logEvent(event: String, params: Map<String, Any?> = emptyMap()) = Analytics.track(event, params)

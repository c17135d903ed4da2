package screenanalytics

import analytics.AnalyticsEvent
import app.analytics.EntryPoint
import app.analytics.PreviousScreen

/** The cabinet connect is the clinic connect screen for analytics. */
val CabinetConnectScreen: PreviousScreen = PreviousScreen.ClinicConnect

object ScreenEvent {
    /** [screen] shown, coming from [previousScreen]. */
    @Suppress("FunctionName")
    fun ShowEvent(screen: PreviousScreen, previousScreen: PreviousScreen?, entryPoint: EntryPoint?) =
        AnalyticsEvent.ScreenOpened(screen, previousScreen, entryPoint)
}

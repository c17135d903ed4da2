package screensimpl

import app.navigation3.CurrentActivityHolder
import routing.AnalyticsTracker
import screens.ScreenFactory

/** Builds screens on the current activity and reports them to [nativeScreenTracker]. */
internal class DefaultScreenFactory(
    private val currentActivityHolder: CurrentActivityHolder,
    private val nativeScreenTracker: AnalyticsTracker,
) : ScreenFactory

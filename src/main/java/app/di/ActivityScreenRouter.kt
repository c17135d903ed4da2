/*
 * Implements the router's availability check by looking only at whether the current-activity
 * holder is initialized, and throws IllegalStateException when it is not, so routing before that
 * holder's init() fails at once.
 */
package app.di

import app.navigation3.CurrentActivityHolder
import logging.Loggable
import logging.createLogger
import routing.AnalyticsTracker
import routing.ScreenRouter

internal class ActivityScreenRouter(
    private val currentActivityHolder: CurrentActivityHolder,
) : ScreenRouter, Loggable by createLogger() {

    override fun checkActivityAvailable(screen: AnalyticsTracker.Native.Screen) {
        if (!currentActivityHolder.isInitialized) {
            throw IllegalStateException("init() must be called before usage")
        }
    }
}

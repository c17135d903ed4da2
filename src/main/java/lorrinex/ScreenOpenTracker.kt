package lorrinex

import analytics.AnalyticsEvents
import app.analytics.PreviousScreen
import app.analytics.ScreenMapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.fragment.base.ComponentProvider
import effects.TrackEffect
import app.navigation.compose.LocalNavigationSourceState as LocalNavigation
import app.navigation.compose.LocalResultState as LocalPreviousScreen
import logging.Logger
import logging.log
import app.navigation2.asAnalyticModel
import ui.LocalComponentProvider

/**
 * Stores the screen in the current back stack entry's saved state under MANUALLY_TRACKED_CURRENT_SCREEN, then
 * sends one ScreenOpen event through TrackEffect.
 */
@Composable
fun TrackScreenOpen(screen: PreviousScreen) {
    val currentScreenEntry = LocalPreviousScreen.current
    // Keyed on the navigation value, so asAnalyticModel reruns only when that value changes.
    val currentScreenEntryPoint = LocalNavigation.current?.let { remember(it) { it.asAnalyticModel() } }
    val savedStateHandle = (LocalComponentProvider.current as? ComponentProvider)?.components
        ?.navController
        ?.currentBackStackEntry
        ?.savedStateHandle
    // Without a saved state handle nothing is stored and no ScreenOpen event is sent.
    if (savedStateHandle == null) {
        Logger.log("TrackScreenOpenManually", "Cannot obtain saved state handle")
        return
    }
    savedStateHandle["MANUALLY_TRACKED_CURRENT_SCREEN"] = screen

    TrackEffect {
        AnalyticsEvents.ScreenOpen(
            screen = screen,
            previousScreen = currentScreenEntry,
            entryPoint = currentScreenEntryPoint
        ).also(ScreenMapper::track)
    }
}

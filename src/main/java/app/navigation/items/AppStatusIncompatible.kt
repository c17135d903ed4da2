package app.navigation.items

import navigation.AnalyticsTracker
import org.koin.mp.KoinPlatform

/**
 * This version can't work with the server: the app's screen router (app.navigation3.ScreenNavigator)
 * opens the forced update prompt on the activity in front.
 */
fun AppStatusView.onAppIncompatible() {
    KoinPlatform.getKoin().get<AnalyticsTracker>().openScreen(AnalyticsTracker.Screen.ForceUpdate)
}

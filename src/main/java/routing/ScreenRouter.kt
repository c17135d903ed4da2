package routing

/** Opens native screens on the current activity. */
interface ScreenRouter {
    /** Fails when no activity is there to open [screen] on. */
    fun checkActivityAvailable(screen: AnalyticsTracker.Native.Screen)
}

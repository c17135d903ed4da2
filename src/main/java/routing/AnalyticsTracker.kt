package routing

/** Tracks and opens the app's screens. */
interface AnalyticsTracker {
    /** The screens that are the app's own activities. */
    interface Native {
        interface Screen
    }
}

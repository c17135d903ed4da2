package analytics

/** Where the app's analytics events go. */
interface Analytics

/** The app's analytics: the events go nowhere beyond the app's own log. */
object DefaultAnalytics : Analytics

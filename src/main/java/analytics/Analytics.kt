package analytics

import logging.Logger

/** Where the app's analytics events go; code without the app's container sends through the companion. */
interface Analytics {
    fun logEvent(name: String, params: Map<String, String> = emptyMap())

    fun trackEvent(name: String) = logEvent(name)

    companion object : Analytics by DefaultAnalytics
}

/** The app's analytics: the events go nowhere beyond the app's own log. */
object DefaultAnalytics : Analytics {
    override fun logEvent(name: String, params: Map<String, String>) {
        Logger.i("Analytics", if (params.isEmpty()) name else "$name $params")
    }
}

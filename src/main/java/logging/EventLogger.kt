package logging

import analytics.Analytics

/** Logs the user's steps as analytics events. */
object EventLogger {
    fun log(event: String, properties: Map<String, Any?> = emptyMap()) = Analytics.track(event, properties)
}

package app.analytics

/** The app's analytics log, under the name the health plan's mapper calls it by. */
fun logEvent(event: String, params: Map<String, Any?>) = analytics.logEvent(event, params)

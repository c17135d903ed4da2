package analytics

import logging.Logger

/**
 * The product-analytics event log: each event with its properties goes to the app's log under
 * the "Analytics" tag.
 */
object Analytics {
    fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
        Logger.i("Analytics", if (properties.isEmpty()) event else "$event $properties")
    }
}

package tracking

import analytics.Analytics

/** Reports the event [name] with its [properties]. */
fun report(name: String, properties: Map<String, Any?> = emptyMap()) = Analytics.track(name, properties)

/** Reports that the screen [name] was viewed. */
fun reportView(name: String) = Analytics.track(name)

package analytics

/** The analytics receiver, imported here under this name. */
typealias AnalyticsTracker = EventStore

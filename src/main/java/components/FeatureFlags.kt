package components

/** The run-time feature switches, imported here under this name. */
typealias FeatureFlags = app.FeatureToggles

package home

/** Sends the home screen's events to the root, imported here under this name. */
typealias LegacyHomeScreenEventsDispatcher = app.legacy.LegacyInteropEvents

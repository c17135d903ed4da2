package app.monitoring.res

/** The monitored indicators' layouts and view ids, imported here under this package. */
typealias LayoutIds = monitoring.LayoutIds

typealias ResourceIds = monitoring.ResourceIds

package monitoring

// The import makes the build write an R class for this package.
import monitoring.R

/** The monitored indicators' layouts and view ids by name. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id

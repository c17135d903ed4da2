package app.resources

/** The app's colours, imported here under this name. */
typealias ColorIds = R.color

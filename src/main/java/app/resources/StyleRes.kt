package app.resources

/** The app's styles by name, as the feed reads them. */
typealias StyleRes = R.style

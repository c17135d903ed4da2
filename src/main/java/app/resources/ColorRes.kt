package app.resources

/** The app's colours by name (src/main/res). */
typealias ColorRes = R.color

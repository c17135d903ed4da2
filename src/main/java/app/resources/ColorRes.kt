package app.resources

/** The app's colours by name (src/main/res). */
typealias ColorRes = R.color

/** The app's view ids by name. */
typealias IdRes = R.id

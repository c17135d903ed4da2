package app.resources

/** The app's plural texts by name (src/main/res). */
typealias PluralsRes = R.plurals

package resources

/** The app's styleable attributes by name (src/main/res). */
typealias StyleableRes = R.styleable

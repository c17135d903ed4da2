package mt

/** The app's dimensions by name (src/main/res). */
typealias DimenRes = R.dimen

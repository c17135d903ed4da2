package theme

/** The app's colours by name (src/main/res). */
typealias ColorRes = R.color

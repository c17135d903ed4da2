package app.resources

/** The app's styles by name (src/main/res). */
typealias ThemeRes = R.style

package app.resources

/** The app's drawables by name (src/main/res). */
typealias Drawables = R.drawable

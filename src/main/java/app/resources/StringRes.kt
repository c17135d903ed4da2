package app.resources

// The import makes the build write an R class for this package.
import app.resources.R

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

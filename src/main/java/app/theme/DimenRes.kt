package app.theme

// The import makes the build write an R class for this package.
import app.theme.R

/** The app's dimensions, imported here under this name. */
typealias DimenRes = R.dimen

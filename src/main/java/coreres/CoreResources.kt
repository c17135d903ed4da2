package coreres

// The import makes the build write an R class for this package.
import coreres.R

/** The app's dimensions and texts, imported here under these names. */
typealias DimenRes = R.dimen

typealias StringRes = R.string

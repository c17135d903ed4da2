package common

// The import makes the build write an R class for this package.
import common.R

/** The app's dimensions, imported here under this name. */
typealias Dimens = R.dimen

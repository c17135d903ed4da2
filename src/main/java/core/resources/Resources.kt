package core.resources

// The import makes the build write an R class for this package.
import core.resources.R

typealias StringRes = R.string

typealias DrawableRes = R.drawable

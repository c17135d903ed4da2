package mt

// The import makes the build write an R class for this package.
import mt.R

/**
 * The app's string resources by name (src/main/res).
 */
typealias StringRes = R.string

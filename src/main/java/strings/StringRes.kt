package strings

// The import makes the build write an R class for this package.
import strings.R

/**
 * The app's string resources by name (src/main/res).
 */
typealias StringRes = R.string

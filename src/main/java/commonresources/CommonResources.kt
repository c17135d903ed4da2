package commonresources

// The import makes the build write an R class for this package.
import commonresources.R

/** The app's dimensions and view ids, imported here under these names. */
typealias AppDimens = R.dimen

typealias AppIds = R.id

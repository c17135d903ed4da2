package insuranceres

// The import makes the build write an R class for this package.
import insuranceres.R

/** The insurance screens' layouts, view ids and texts, imported here under these names. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id

typealias StringRes = R.string

package planviews

// The import makes the build write an R class for this package.
import planviews.R

/** The treatment plan rows' layouts and view ids, imported here under these names. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id

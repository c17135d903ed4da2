package records

// The import makes the build write an R class for this package.
import records.R

/** The app's layouts, imported here under this name. */
typealias LayoutIds = R.layout

/** The app's view ids, imported here under this name. */
typealias ResourceIds = R.id

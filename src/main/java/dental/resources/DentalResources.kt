package dental.resources

// The import makes the build write an R class for this package.
import dental.resources.R

/** The dental checkup screens' layouts and view ids, imported here under these names. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id

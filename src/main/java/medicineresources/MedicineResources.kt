package medicineresources

// The import makes the build write an R class for this package.
import medicineresources.R

/** The medicine screens' layouts and view ids, imported here under these names. */
typealias LayoutIds = R.layout

typealias ResourceIds = R.id

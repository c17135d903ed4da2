package programres

// The import makes the build write an R class for this package.
import programres.R

/** The programs' screens' view ids by name. */
typealias ResourceIds = R.id

/** The programs' screens' layouts by name. */
typealias LayoutIds = R.layout

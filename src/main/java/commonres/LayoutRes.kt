package commonres

// The import makes the build write an R class for this package.
import commonres.R

/** The shared layouts by name. */
typealias LayoutRes = R.layout

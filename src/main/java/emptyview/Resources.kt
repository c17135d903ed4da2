package emptyview

// The import makes the build write an R class for this package.
import emptyview.R

/** The lists' empty views, imported here under this name. */
typealias EmptyLayoutIds = R.layout

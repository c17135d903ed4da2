package uf0

// The import makes the build write an R class for this package.
import uf0.R

/** The app's layouts by name (src/main/res). */
typealias LayoutIds = R.layout

/** The app's view ids by name. */
typealias ResourceIds = R.id

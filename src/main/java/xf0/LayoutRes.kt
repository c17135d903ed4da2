package xf0

// The import makes the build write an R class for this package.
import xf0.R

/** The app's layouts by name (src/main/res). */
typealias LayoutRes = R.layout

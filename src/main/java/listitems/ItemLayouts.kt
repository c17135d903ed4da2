package listitems

// The import makes the build write an R class for this package.
import listitems.R

/** The list rows' layouts by name (src/main/res). */
typealias ItemLayouts = R.layout

package searchres

// The import makes the build write an R class for this package.
import searchres.R

/** The search screens' layouts and view ids (src/main/res). */
typealias LayoutRes = R.layout

typealias IdRes = R.id
typealias MenuRes = R.menu

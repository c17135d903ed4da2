package app.coreui

// The import makes the build write an R class for this package.
import app.coreui.R

/** The app's view ids by name (src/main/res). */
typealias IdRes = R.id

typealias LayoutRes = R.layout

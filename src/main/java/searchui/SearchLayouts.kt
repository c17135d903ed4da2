package searchui

// The import makes the build write an R class for this package.
import searchui.R

/** The search screens' layouts (src/main/res). */
typealias LayoutRes = R.layout

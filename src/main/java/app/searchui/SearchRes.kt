package app.searchui

// The import makes the build write an R class for this package.
import app.searchui.R

/** The search screens' view ids by name (src/main/res). */
typealias SearchIdRes = R.id

/** The search screens' layouts by name (src/main/res). */
typealias SearchLayoutRes = R.layout

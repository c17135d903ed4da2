package appresources

// The import makes the build write an R class for this package.
import appresources.R

/** The app's colour resources by name (src/main/res). */
typealias ColorRes = R.color

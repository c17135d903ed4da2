package palette

// The import makes the build write an R class for this package.
import palette.R

/** The app's colours by name (src/main/res). */
typealias ColorIds = R.color

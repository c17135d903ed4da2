package app.icons

// The import makes the build write an R class for this package.
import app.icons.R

/** The app's icons by name (src/main/res). */
typealias IconRes = R.drawable

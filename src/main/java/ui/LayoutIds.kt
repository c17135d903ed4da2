package ui

// The import makes the build write an R class for this package.
import ui.R

/** The app's layouts by name (src/main/res). */
typealias LayoutIds = R.layout

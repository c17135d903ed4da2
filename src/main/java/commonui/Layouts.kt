package commonui

// The import makes the build write an R class for this package.
import commonui.R

/** The app's layouts by name (src/main/res). */
typealias Layouts = R.layout

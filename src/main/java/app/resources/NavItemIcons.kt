package app.resources

// The import makes the build write an R class for this package.
import app.resources.R

/** The icons of the menu sections by name (src/main/res). */
typealias NavItemIcons = R.drawable

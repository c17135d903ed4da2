package menus

// The import makes the build write an R class for this package.
import menus.R

/** The app's menus by name. */
typealias MenuRes = R.menu

/** The app's menu item ids by name. */
typealias MenuIdRes = R.id

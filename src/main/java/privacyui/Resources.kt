package privacyui

// The import makes the build write an R class for this package.
import privacyui.R

/** The app's view ids by name. */
typealias IdRes = R.id

/** The app's layouts by name. */
typealias LayoutRes = R.layout

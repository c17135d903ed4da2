package coreui

// The import makes the build write an R class for this package.
import coreui.R

/**
 * The app's dimension resources by name (src/main/res).
 */
typealias DimenRes = R.dimen

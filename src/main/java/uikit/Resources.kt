package uikit

// The import makes the build write an R class for this package.
import uikit.R

/** The app's texts by name (src/main/res). */
typealias StringRes = R.string

/** The app's drawables by name (src/main/res). */
typealias DrawableRes = R.drawable

package core

// The import makes the build write an R class for this package.
import core.R

/** The app's texts by name (src/main/res). */
typealias Strings = R.string

/** The app's drawables by name (src/main/res). */
typealias Drawables = R.drawable

/** The app's dimensions by name (src/main/res). */
typealias DimenRes = R.dimen

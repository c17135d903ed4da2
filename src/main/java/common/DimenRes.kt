package common

/** The app's dimensions, imported here under this name too. */
typealias DimenRes = R.dimen

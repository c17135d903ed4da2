package idres

import doctorsearch.R

/** The app's view ids, imported here under this name. */
typealias IdRes = R.id

package textres

import doctorsearch.R

/** The app's strings, imported here under this name. */
typealias StringRes = R.string

package coreui

/** The app's string resources by name (src/main/res). */
typealias StringRes = R.string

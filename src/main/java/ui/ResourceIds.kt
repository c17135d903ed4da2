package ui

/** The app's view ids by name (src/main/res). */
typealias ResourceIds = R.id

typealias MenuIds = R.menu

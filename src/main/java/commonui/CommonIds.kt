package commonui

/** The app's view ids, imported here under this name. */
typealias CommonIds = R.id

package app.recycler

/** The list's pick mode, imported here under this package. */
typealias SelectionMode = recycler.SelectionMode

package presentation

/** The loading role, imported here under this package. */
typealias CloseClicked = mvp.CloseClicked

package app.mvp

/** A presenter's screen, imported here under this package. */
typealias ViewState = hr0.ViewState

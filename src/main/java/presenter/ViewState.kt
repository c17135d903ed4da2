package presenter

/** A screen a presenter binds, imported here under this package. */
typealias ViewState = mvp.ViewState

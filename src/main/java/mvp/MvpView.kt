package mvp

/** A screen a presenter binds, imported here under this name. */
typealias MvpView = ViewState

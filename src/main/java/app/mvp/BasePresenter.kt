package app.mvp

/** The presenter base, imported here under this name. */
typealias BasePresenter<V> = mvp.BasePresenter<V>

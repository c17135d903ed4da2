package presenters

/** The presenter base, imported here under this package. */
typealias BasePresenter<V> = mvp.BasePresenter<V>

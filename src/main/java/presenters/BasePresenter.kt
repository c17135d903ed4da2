package presenters

/** The presenter base, imported here under this package: the one that keeps its delegates' states. */
typealias BasePresenter<V> = hr0.BasePresenter<V>

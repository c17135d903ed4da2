package presenter

/** The presenter made of delegates, imported here under this package. */
typealias BasePresenter<V> = mvp.BaseStatefulPresenter<V>

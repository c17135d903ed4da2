package hr0

/** The presenter contract, imported here under this package. */
typealias PresenterView<V> = mvp.PresenterView<V>

package presentation

/** The presenter contract, imported here under this name. */
typealias PresenterContract<V> = mvp.PresenterView<V>

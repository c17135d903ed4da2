package presentation

/** The presenter contract, imported here under this name. */
typealias Delegate<V> = mvp.PresenterView<V>

package mvp

/** The presenter contract, imported here under this name. */
typealias Delegate<V> = PresenterView<V>

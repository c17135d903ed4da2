package mvp

/** The presenter contract, imported here under this name. */
typealias TagHolder<V> = PresenterView<V>

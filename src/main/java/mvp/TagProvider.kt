package mvp

/** The presenter contract, imported here under this name. */
typealias TagProvider<V> = PresenterView<V>

package mvp

/** The presenter contract, imported here under this name. */
typealias TagOwner<V> = PresenterView<V>

package mvp

/** The presenter contract, imported here under this name. */
typealias MvpPresenter<V> = PresenterView<V>

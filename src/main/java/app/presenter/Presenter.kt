package app.presenter

/** The presenter contract, imported here under this name. */
typealias Presenter<V> = mvp.PresenterView<V>

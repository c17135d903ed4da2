package presentation

/** A presenter without requests, imported here under this name. */
typealias PlainPresenter<V> = mvp.BasePresenter<V>

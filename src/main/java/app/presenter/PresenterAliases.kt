package app.presenter

/** The list loader and the presenter base, imported here under this package. */
typealias ListDataSource<T, V> = mvp.ListDataSource<T, V>

typealias BasePresenter<V> = mvp.BasePresenter<V>

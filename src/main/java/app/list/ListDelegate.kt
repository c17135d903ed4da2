package app.list

/** The search presenter, imported here under this name. */
typealias ListDelegate<T, V> = search.SearchPresenter<T, V>

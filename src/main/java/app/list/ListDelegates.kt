package app.list

/** The searchable list loader and the list loader, imported here under this package. */
typealias ListDelegateBase<T, V> = listing.ListDelegateBase<T, V>

typealias ListDataSource<T, V> = mvp.ListDataSource<T, V>

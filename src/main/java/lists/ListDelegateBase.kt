package lists

/** The searchable list loader, imported here under this package. */
typealias ListDelegateBase<T, V> = listing.ListDelegateBase<T, V>

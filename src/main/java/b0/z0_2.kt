package b0

/** Minified name of androidx.collection's SparseArrayCompat. */
typealias z0_2<E> = androidx.collection.SparseArrayCompat<E>

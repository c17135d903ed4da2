package sequences

/**
 * The values of a keyed collection, in key order.
 */
typealias ValueSequence<T> = Sequence<T>

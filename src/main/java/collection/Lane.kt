package collection

/** A row of items the screens show in order. */
typealias Lane<T> = kotlinx.collections.immutable.ImmutableList<T>

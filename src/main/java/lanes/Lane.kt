package lanes

/** A row of the health screen's widgets (or a review's clinics): the items, in order. */
typealias Lane<T> = kotlinx.collections.immutable.ImmutableList<T>

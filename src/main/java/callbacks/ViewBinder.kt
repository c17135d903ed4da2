package callbacks

/** A three-argument callback. */
typealias ViewBinder<A, B, C, R> = (A, B, C) -> R

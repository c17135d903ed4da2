package common

/** Three values carried together. */
typealias Triple<A, B, C> = kotlin.Triple<A, B, C>

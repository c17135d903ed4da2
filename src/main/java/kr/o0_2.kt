package kr

import kotlinx.coroutines.flow.StateFlow

/** Minified name of kotlinx.coroutines' StateFlow. */
typealias o0_2<T> = StateFlow<T>

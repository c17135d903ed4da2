package kr

/** Minified name of a flow of values. */
typealias f_2<T> = kotlinx.coroutines.flow.Flow<T>

package kr

/** Minified name of the flow engine's trigger flow. */
typealias z_2<T> = kotlinx.coroutines.flow.MutableSharedFlow<T>

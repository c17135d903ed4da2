package hr

/** Minified name of a coroutine scope. */
typealias o0_2 = kotlinx.coroutines.CoroutineScope

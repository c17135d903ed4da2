package hr

/** The coroutine dispatchers, under their minified name. */
typealias f1_2 = kotlinx.coroutines.Dispatchers

package rx

/** The value of a request that succeeded; a failed one throws its failure. */
fun <T> Result<T>.returnValue(): T = getOrThrow()

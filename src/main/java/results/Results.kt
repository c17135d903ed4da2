package results

/** A successful Result holding [value]. */
fun <T> successResult(value: T): Result<T> = Result.success(value)

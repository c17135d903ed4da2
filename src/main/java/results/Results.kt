package results

/** A successful Result holding [value]. */
fun <T> successResult(value: T): Result<T> = Result.success(value)

/** A successful Result holding this value. */
fun <T> T.asResult(): Result<T> = Result.success(this)

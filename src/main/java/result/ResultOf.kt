package result

/** A successful Result holding [value]. */
fun <T> successOf(value: T): Result<T> = Result.success(value)

/** A failed Result carrying [cause]. */
fun <T> failureOf(cause: Throwable): Result<T> = Result.failure(cause)

package errors

/** The text a screen shows for this failure. */
fun Throwable.map(): String = ErrorMessageResolver.fromThrowable(this)

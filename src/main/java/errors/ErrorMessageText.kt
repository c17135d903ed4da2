package errors

/** The text a screen shows for this failure. */
fun Throwable.toErrorMessage(): String = ErrorMessageResolver.fromThrowable(this)

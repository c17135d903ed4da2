package errors

/** What the screen shows for the error: its message. */
fun Throwable.toUiError(): String = map()

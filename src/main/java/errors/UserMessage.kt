package errors

/** The failure's message as the user is shown it. */
fun Throwable.toUserMessage(): String = map()

package logging

/** Logs [message] with [throwable] at error level under [tag]. */
fun Logger.e(tag: String, throwable: Throwable, message: String) = logError(tag, throwable, message)

package logging

/** Logs [message] with [throwable] at error level under [tag]. */
fun Logger.error(tag: String, throwable: Throwable, message: String) = logError(tag, throwable, message)

/** Logs [message] at debug level with this string as the tag. */
fun String.debug(message: String) = Logger.d(this, message)

/** Logs [message] with [throwable] at error level with this string as the tag. */
fun String.error(throwable: Throwable, message: String) = Logger.logError(this, throwable, message)

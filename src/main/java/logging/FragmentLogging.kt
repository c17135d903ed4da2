package logging

/** Logs [message] at warning level under [tag]. */
fun Logger.warn(tag: String, message: String) = logWarning(tag, message)

/** Logs [message] at error level under [tag]. */
fun logError(message: String, tag: String) = Logger.e(tag, message)

package logging

/** Logs [message] at error level under [tag]. */
fun Logger.error(tag: String, message: String) = e(tag, message)

package logging

/**
 * Logs [message] at debug level under [tag].
 */
fun Logger.log(tag: String, message: String) = d(tag, message)

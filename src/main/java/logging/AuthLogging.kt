package logging

/** Logs [message] under [tag] at debug level. */
fun log(tag: String, message: String) = Logger.d(tag, message)

package logging

/** Logs a warning under [tag] (the booking handlers' top-level form). */
fun warn(tag: String, message: String) = Logger.logWarning(tag, message)

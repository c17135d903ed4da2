package logging

// The forms in which the code calls the logging facade, each routed to Logger's trees.

/** Logs [message] under [tag] at debug level. */
fun log(tag: String, message: String) = Logger.d(tag, message)

/** Logs [message] under [tag] at debug level. */
fun logMessage(tag: String, message: String) = Logger.d(tag, message)

/** Logs [message] at debug level under [tag]. */
fun Logger.log(tag: String, message: String) = d(tag, message)

/** Logs [message] at debug level with this string as the tag. */
fun String.debug(message: String) = Logger.d(this, message)

/** Logs [message] at warning level under [tag]. */
fun Logger.warn(tag: String, message: String) = logWarning(tag, message)

/** A warning under this class's tag; [message] is built only when it would be logged. */
fun Loggable.logWarn(message: () -> String) {
    if (logEnabled) Logger.logWarning(loggerTag, message())
}

/** Logs [message] at error level under [tag]. */
fun Logger.error(tag: String, message: String) = e(tag, message)

/** Logs [message] at error level under [tag]. */
fun logError(message: String, tag: String) = Logger.e(tag, message)

/** Logs [message] with [throwable] at error level under [tag]. */
fun Logger.error(tag: String, throwable: Throwable, message: String) = logError(tag, throwable, message)

/** Logs [message] with [throwable] at error level under [tag]. */
fun logError(tag: String, throwable: Throwable, message: String) = Logger.logError(tag, throwable, message)

/** Logs [message] with [throwable] at error level with this string as the tag. */
fun String.error(throwable: Throwable, message: String) = Logger.logError(this, throwable, message)

/** Runs [log] only when the class logs. */
inline fun Loggable.logIfEnabled(log: () -> Unit) {
    if (logEnabled) log()
}

/** A debug message under this class's tag; [message] is built only when it would be logged. */
fun Loggable.loggerDebug(message: () -> String) {
    if (logEnabled) Logger.d(loggerTag, message())
}

/** An error with [throwable] under this class's tag; [message] is built only when it would be logged. */
fun Loggable.loggerError(throwable: Throwable, message: () -> String) {
    if (logEnabled) Logger.logError(loggerTag, throwable, message())
}

/** Logs that [event] came in a state that does not expect it; [state] stays as it was. */
fun <S> Loggable.logUnexpectedState(state: S, event: Any?): S = state.also { Logger.e(loggerTag, "Unexpected $event in $it") }

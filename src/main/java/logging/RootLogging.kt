package logging

/** A warning under this class's tag; [message] is built only when it would be logged. */
fun Loggable.logWarn(message: () -> String) {
    if (logEnabled) Logger.logWarning(loggerTag, message())
}

/** Tags with the simple name of the class whose construction calls this function. */
fun loggable(): Loggable =
    createLogger(Throwable().stackTrace[1].className.substringAfterLast('.').substringBefore('$'))

fun logError(tag: String, throwable: Throwable, message: String) = Logger.logError(tag, throwable, message)

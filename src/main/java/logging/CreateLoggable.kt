package logging

/** The same as [createLogger], tagged with the calling class's simple name. */
fun createLoggable(): Loggable =
    createLogger(Throwable().stackTrace.getOrNull(1)?.className?.substringAfterLast('.')?.substringBefore('$'))

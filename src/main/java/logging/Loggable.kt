package logging

/**
 * Gives a class its log tag, directly or by delegation: `Loggable by createLogger()`.
 */
interface Loggable {
    /** The implementing class's simple name, unless a delegate or override gives another. */
    val loggerTag: String get() = javaClass.simpleName

    /** Whether a message would reach any destination, so callers can skip building it. */
    val logEnabled: Boolean get() = Logger.hasTrees
}

private class TaggedLoggable(override val loggerTag: String) : Loggable

/**
 * The tag is [tag] when given, otherwise the simple name of the class whose construction calls
 * this function.
 */
fun createLogger(tag: String? = null): Loggable =
    TaggedLoggable(tag ?: callerClassName())

/** The same as [createLogger] with no tag, under the name some callers use. */
fun loggable(): Loggable = createLogger()

/** The same, under another name. */
fun logger(): Loggable = createLogger()

private fun callerClassName(): String {
    val frame = Throwable().stackTrace.firstOrNull { it.className !in OWN_CLASSES }
    // A nested class is named by its own name; anonymous parts ($1) are skipped.
    return frame?.className?.substringAfterLast('.')?.split('$')?.lastOrNull { it.isNotEmpty() && !it[0].isDigit() }
        ?: "App"
}

private val OWN_CLASSES = setOf(
    "logging.LoggableKt", "logging.TaggedLoggable",
    // The same function under the packages some callers import it from.
    "app.logging.CreateLoggerKt", "app.logger.CreateLoggerKt", "logger.CreateLoggerKt", "fv0.CreateLoggerKt",
)

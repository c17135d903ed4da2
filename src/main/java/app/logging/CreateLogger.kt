package app.logging

import logging.logIfEnabled as loggingLogIfEnabled

/** [logging.createLogger] under this package; logging skips this file's frame when it names the caller. */
fun createLogger(tag: String? = null): logging.Loggable = logging.createLogger(tag)

/** The same with no tag. */
fun loggable(): logging.Loggable = logging.createLogger()

/** [logging.logIfEnabled] under this package. */
inline fun logging.Loggable.logIfEnabled(log: () -> Unit) = loggingLogIfEnabled(log)

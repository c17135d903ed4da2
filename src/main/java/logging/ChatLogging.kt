package logging

/** Runs [log] only when the class logs. */
inline fun Loggable.logIfEnabled(log: () -> Unit) {
    if (logEnabled) log()
}

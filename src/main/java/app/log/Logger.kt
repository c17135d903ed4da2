package app.log

/**
 * Subclasses implement only log; the level check lives here, and level is a var so it can change
 * at runtime.
 */
abstract class Logger(var level: LogLevel) {

    fun info(msg: String) {
        logIfEnabled(LogLevel.INFO, msg)
    }

    fun warning(msg: String) {
        logIfEnabled(LogLevel.WARNING, msg)
    }

    fun error(msg: String) {
        logIfEnabled(LogLevel.ERROR, msg)
    }

    fun debug(msg: String) {
        logIfEnabled(LogLevel.DEBUG, msg)
    }

    // Passes the message on only when its level is not below the configured one
    fun logIfEnabled(lvl: LogLevel, msg: String) {
        if (level <= lvl) log(lvl, msg)
    }

    abstract fun log(level: LogLevel, msg: String)

    companion object {
        /** Logs [msg] under [tag] with the app's log. */
        fun log(tag: String, msg: String) = logging.log(tag, msg)
    }
}

/*
 * Logger fixed at level NONE whose log drops every message.
 */
package app.log

class NoOpLogger() : Logger(LogLevel.NONE) {

    override fun log(level: LogLevel, msg: String) {}

}

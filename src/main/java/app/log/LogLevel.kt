package app.log

/** Ordered from most to least verbose; a logger at NONE lets nothing through. */
enum class LogLevel { DEBUG, INFO, WARNING, ERROR, NONE }

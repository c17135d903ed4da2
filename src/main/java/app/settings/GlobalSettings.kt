package app.settings

/**
 * A mutable top-level log level shared across the process, starting at 1.
 */
var logLevel: Int = 1

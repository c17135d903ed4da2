package app.logging

/** A class that logs under its tag, imported here under this package. */
typealias Loggable = logging.Loggable

package app.errors

/**
 * A monitored indicator key that no indicator page knows.
 */
class UnknownIndicatorException : IllegalArgumentException("Unknown monitored indicator")

/*
 * Makes logging.Loggable available under this package, by the same name.
 */
package app.logger

typealias Loggable = logging.Loggable

/*
 * Makes logging.Loggable available under this package's name.
 */
package diagnostics

typealias Loggable = logging.Loggable

/*
 * Makes logging.Loggable importable from the fv0 package under its own name.
 */
package fv0

typealias Loggable = logging.Loggable

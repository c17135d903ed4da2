/*
 * Makes logging.Logger importable from the fv0 package under its own name.
 */
package fv0

typealias Logger = logging.Logger

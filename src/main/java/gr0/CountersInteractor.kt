/*
 * Makes counters.CountersInteractor importable from this package under its own name.
 */
package gr0

typealias CountersInteractor = counters.CountersInteractor

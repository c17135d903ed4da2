/*
 * Re-exposes menu.Counters under package le0 with the same name.
 */
package le0

typealias Counters = menu.Counters

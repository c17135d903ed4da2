/*
 * Gives the query package its own name for the actual-or-archive choice.
 */
package events.query

typealias EventsListMode = events.EventsType

/*
 * Gives eventtype's EventTypeState the same name in this package.
 */
package event

typealias EventTypeState = eventtype.EventTypeState

/*
 * Gives eventstate's EventKindState the same name in this package.
 */
package event

typealias EventKindState = eventstate.EventKindState

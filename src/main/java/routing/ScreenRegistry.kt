/*
 * Makes screens.ScreenRegistry usable under the routing package name.
 */
package routing

typealias ScreenRegistry = screens.ScreenRegistry

/*
 * Makes customnavigation.CustomNavigation available under this package, by the same name.
 */
package app.navigation

typealias CustomNavigation = customnavigation.CustomNavigation

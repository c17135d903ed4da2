/*
 * Makes app.navigation2.NavigationSource usable under this package by the same name.
 */
package navigator

typealias NavigationSource = app.navigation2.NavigationSource

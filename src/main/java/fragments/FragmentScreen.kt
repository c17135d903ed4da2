/*
 * Makes screens.FragmentScreen importable from this package under its own name.
 */
package fragments

typealias FragmentScreen = screens.FragmentScreen

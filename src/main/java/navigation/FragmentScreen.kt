/*
 * Makes screens.FragmentScreen usable under this package as FragmentScreen.
 */
package navigation

typealias FragmentScreen = screens.FragmentScreen

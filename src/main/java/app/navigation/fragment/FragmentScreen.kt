/*
 * Makes the screens package's FragmentScreen usable under this package's name.
 */
package app.navigation.fragment

typealias FragmentScreen = screens.FragmentScreen

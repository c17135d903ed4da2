/*
 * Gives the screens package's FragmentScreen a name in this package.
 */
package et

typealias FragmentScreen = screens.FragmentScreen

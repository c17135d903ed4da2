/*
 * Gives screens.FragmentScreen the name FragmentScreen in the fragment package.
 */
package fragment

typealias FragmentScreen = screens.FragmentScreen

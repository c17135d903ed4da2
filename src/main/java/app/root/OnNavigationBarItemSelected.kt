/*
 * Navigation-bar event for selecting an item, carrying that item's key.
 */
package app.root

import navkeys.NavKey

internal data class OnNavigationBarItemSelected(val item: NavKey) : NavigationBarViewModel.NavigationBarEvent

/*
 * Navigation-bar event for a long press on an item, carrying that item's key.
 */
package app.root

import navkeys.NavKey

internal data class OnNavigationBarItemLongTap(val item: NavKey) : NavigationBarViewModel.NavigationBarEvent

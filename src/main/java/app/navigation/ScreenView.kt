/*
 * Menu screen view state: shows or updates menu items, sets a badge, navigates by screen id, opens
 * URIs.
 */
package app.navigation

import navigation.MenuItem
import presentation.ViewState

interface ScreenView : ViewState {

    fun showItems(items: List<MenuItem>)

    fun setBadgeCount(count: Int)

    fun goToScreenId(screenId: Long, title: Int? = null, isBottomNavigation: Boolean, source: String? = null)

    fun updateItems(items: List<MenuItem>, forceUpdate: Boolean)

    fun openUri(uri: String)
}

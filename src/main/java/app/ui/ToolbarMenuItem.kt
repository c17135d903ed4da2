/*
 * Pairs a menu item id with a click handler taking an Int.
 */
package app.ui

import androidx.annotation.IdRes

class ToolbarMenuItem(@param:IdRes val menuRes: Int, val onMenuClick: (Int) -> Unit)

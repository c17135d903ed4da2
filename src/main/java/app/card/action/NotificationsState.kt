/*
 * Wraps string pairs while visible; an empty list still counts as Visible.
 */
package app.card.action

import util.ExtraPair

sealed class NotificationsState {
    data class Visible(val notifications: List<ExtraPair<String, String>>) : NotificationsState()
    data object Hidden : NotificationsState()
}

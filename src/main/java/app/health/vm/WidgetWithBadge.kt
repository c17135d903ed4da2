/*
 * Pairs a main screen state with a badge flag and optional color.
 */
package app.health.vm

data class WidgetWithBadge(
    val widget: MainScreenState,
    val isBadgeShown: Boolean,
    val configColor: String?
)

package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * Colour roles of the palette: each role has the colour of its content (text, icons), of the
 * container behind it and of its outline.
 */
sealed class EventColors(
    val content: Color,
    val container: Color,
    val outline: Color,
) {
    /** Ordinary content on the screen background. */
    data object Neutral : EventColors(AppTheme.Colors.textPrimary, AppTheme.Colors.background, AppTheme.Colors.border)

    /** Highlighted content in the accent colour. */
    data object Accent : EventColors(AppTheme.Colors.accent, AppTheme.Colors.accent.copy(alpha = 0.12f), AppTheme.Colors.accent)

    /** Loading placeholders that shimmer. */
    data object Shimmer : EventColors(AppTheme.Colors.placeholder, AppTheme.Colors.surface, AppTheme.Colors.border)

    /** The shapes of a list item's placeholder while the list loads. */
    data object Placeholder : EventColors(AppTheme.Colors.placeholder, AppTheme.Colors.surface, AppTheme.Colors.border)

    /** The cards of a list's content; an unread one stands out in a stronger blue. */
    data object ContentGroup : EventColors(AppTheme.Colors.textPrimary, Color(0xFFEEF5FD), AppTheme.Colors.border)

    /** Texts of a list item. */
    data object Labels : EventColors(AppTheme.Colors.textPrimary, AppTheme.Colors.surface, AppTheme.Colors.border)

    /** A list row's body text. */
    data object Body : EventColors(AppTheme.Colors.textPrimary, AppTheme.Colors.surface, AppTheme.Colors.border)

    companion object {
        /** The roles of the clinic profile's sections: their texts, palette and buttons. */
        val Typography: EventColors get() = Labels
        val Palette: EventColors get() = Neutral
        val Buttons: EventColors get() = Accent
        /** Ordinary texts (the video chat's join screen). */
        val Default: EventColors get() = Neutral
    }
}

fun EventColors.contentColor(): Color = content

fun EventColors.containerColor(): Color = container

fun EventColors.borderColor(): Color = outline

fun EventColors.dividerColor(): Color = outline

/** The body style in the role's content colour. */
fun EventColors.toTextStyle(): TextStyle = AppTheme.Typography.body.copy(color = content)

/** The title style in the role's content colour. */
fun EventColors.titleTextStyle(): TextStyle = AppTheme.Typography.title.copy(color = content)

/** The role's own colour. */
fun resolveEventColor(colors: EventColors): Color = colors.content

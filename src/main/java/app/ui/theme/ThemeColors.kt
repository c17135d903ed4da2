package app.ui.theme

import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** Named colour tokens of the theme's palette. */
object ThemeColors {

    enum class Token(val value: Color) {
        Divider(AppTheme.Colors.border),
    }
}

fun ThemeColors.Token.color(): Color = value

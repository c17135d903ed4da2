package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The design tokens screens read: text styles, colours and buttons, built on [AppTheme]. */
object Tokens {
    object Typography
    object Palette
    object Button
}

fun Tokens.Typography.headline(): TextStyle =
    AppTheme.Typography.title.copy(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.Bold, color = AppTheme.Colors.textPrimary)

fun Tokens.Typography.body(color: Color = AppTheme.Colors.textPrimary): TextStyle = AppTheme.Typography.body.copy(color = color)

/** The palette's main colour. */
fun Tokens.Palette.color(): Color = AppTheme.Colors.accent

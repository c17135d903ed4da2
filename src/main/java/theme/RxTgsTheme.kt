package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The theme under the name the clinic rows use: its palette and text styles. */
object RxTgsTheme {
    val colors: AppTheme.Colors get() = AppTheme.Colors
    val typography: AppTheme.Typography get() = AppTheme.Typography
}

/** Placeholders' shapes. */
val AppTheme.Colors.layout200: Color get() = placeholder

/** Outlines (a logo's ring). */
val AppTheme.Colors.layout300: Color get() = border

/** Secondary texts. */
val AppTheme.Colors.neutral500: Color get() = textSecondary

fun AppTheme.Typography.headline600EllipsisStyle(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    title.copy(color = color, fontWeight = FontWeight.SemiBold)

fun AppTheme.Typography.subhead400EllipsisStyle(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    body.copy(color = color)

fun AppTheme.Typography.caption1400Style(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    caption.copy(color = color, fontSize = 12.sp)

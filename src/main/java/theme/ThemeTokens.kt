package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/** The theme's colours by the roles the screens ask for. */
fun AppTheme.Colors.background(): Color = background
fun AppTheme.Colors.backgroundPrimary(): Color = surface
fun AppTheme.Colors.backgroundAccent(): Color = accent.copy(alpha = 0.12f)
fun AppTheme.Colors.backgroundSecondary(): Color = background
fun AppTheme.Colors.textSecondary(): Color = textSecondary
fun AppTheme.Colors.textAccent(): Color = accent

/** The theme's text styles, in [color]. */
fun AppTheme.Typography.body(color: Color): TextStyle = body.copy(color = color)
fun AppTheme.Typography.highlight(color: Color): TextStyle = body.copy(color = color, fontWeight = FontWeight.SemiBold)

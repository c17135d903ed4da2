package theme

import androidx.annotation.ColorRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// The colour and text roles of the health screen's cards, on the app's palette (AppTheme).

/** Card backgrounds, light enough for dark text. */
fun AppTheme.Colors.surface(): Color = surface
fun AppTheme.Colors.accent(): Color = Color(0xFFE3ECFA)
fun AppTheme.Colors.danger(): Color = Color(0xFFFBE4E6)
fun AppTheme.Colors.info(): Color = Color(0xFFE1F3FB)
fun AppTheme.Colors.success(): Color = Color(0xFFE4F4E6)
fun AppTheme.Colors.highlight(): Color = Color(0xFFFFF5D9)
fun AppTheme.Colors.badge(): Color = Color(0xFFF1E4F5)
fun AppTheme.Colors.neutral(): Color = Color(0xFFECEFF1)
fun AppTheme.Colors.soft(): Color = Color(0xFFDFF5F3)
fun AppTheme.Colors.secondary(): Color = Color(0xFFEEF5E0)
fun AppTheme.Colors.warning(): Color = Color(0xFFFDEBDA)
fun AppTheme.Colors.tertiary(): Color = Color(0xFFEAE6F7)

/** Text colours: primary on light cards, muted over images. */
fun AppTheme.Colors.primary(): Color = textPrimary
fun AppTheme.Colors.muted(): Color = surface

/** The stories block: its close button, shades over the image and the loading placeholder. */
fun AppTheme.Colors.iconColor(): Color = textPrimary
fun AppTheme.Colors.surfaceColor(): Color = surface
fun AppTheme.Colors.placeholderColor(): Color = placeholder
fun AppTheme.Colors.shadowColor(alpha: Float): Color = Color.Black.copy(alpha = alpha)

fun AppTheme.Typography.title(): TextStyle = title
fun AppTheme.Typography.body(): TextStyle = body
fun AppTheme.Typography.subtitle(): TextStyle = body.copy(fontWeight = FontWeight.Medium)
fun AppTheme.Typography.heading(color: Color): TextStyle =
    TextStyle(fontSize = 20.sp, lineHeight = 24.sp, fontWeight = FontWeight.Bold, color = color)
fun AppTheme.Typography.titleStyle(color: Color): TextStyle = title.copy(color = color)

/** The colour written as "#RRGGBB" or "#AARRGGBB"; the colour [fallback] when it is not one. */
@Composable
fun Color.Companion.fromHex(hex: String, @ColorRes fallback: Int): Color =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull() ?: colorResource(fallback)

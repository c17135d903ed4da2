/*
 * Maps the clinic profile's roles onto AppTheme's palette: most return an existing palette colour,
 * while icons on images are white and the image mask pair runs from black at 40% alpha to
 * transparent.
 */
package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The clinic profile's colour roles and its title style. */
fun AppTheme.Colors.imageBackground(): Color = placeholder
fun AppTheme.Colors.logoBorder(): Color = border
fun AppTheme.Colors.link(): Color = accent
fun AppTheme.Colors.iconPrimary(): Color = textPrimary
fun AppTheme.Colors.iconOnImage(): Color = Color.White
fun AppTheme.Colors.imageMaskStart(): Color = Color.Black.copy(alpha = 0.4f)
fun AppTheme.Colors.imageMaskEnd(): Color = Color.Transparent
/**
 * Builds a new 22sp style on each call rather than reusing the theme's title.
 */
fun AppTheme.Typography.headline(): TextStyle = TextStyle(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold)

package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The text kit's type scale. */
object TextKitTypography

/** The colours of the text kit. */
object AppColor

/** Secondary text: descriptions under a row's title. */
val AppColor.TextSecondary: Color get() = AppTheme.Colors.textSecondary

/** A section's title. */
fun TextKitTypography.TextMSemiBold(): TextStyle =
    TextStyle(fontSize = 17.sp, lineHeight = 22.sp, fontWeight = FontWeight.SemiBold, color = AppTheme.Colors.textPrimary)

/** A row's text. */
fun TextKitTypography.TextSRegular(): TextStyle =
    TextStyle(fontSize = 15.sp, lineHeight = 20.sp, color = AppTheme.Colors.textPrimary)

/** A row's small text, in [color]. */
fun TextKitTypography.TextXSRegular(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    TextStyle(fontSize = 13.sp, lineHeight = 16.sp, color = color)

package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The text kit's styles by size (M, S, XS) and weight, on the app theme's body text. */
object TextKitTypography

fun TextKitTypography.TextMSemiBold(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    AppTheme.Typography.body.copy(fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = color)

fun TextKitTypography.TextSRegular(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    AppTheme.Typography.body.copy(fontSize = 15.sp, fontWeight = FontWeight.Normal, color = color)

fun TextKitTypography.TextXSRegular(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    AppTheme.Typography.body.copy(fontSize = 13.sp, fontWeight = FontWeight.Normal, color = color)

/** The app's colours by role. */
object AppColor

val AppColor.TextSecondary: Color get() = AppTheme.Colors.textSecondary

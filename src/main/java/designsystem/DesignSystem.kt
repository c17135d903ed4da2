package designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** The colour and text roles of the design system, taken from the app's theme. */
fun AppTheme.Colors.accent(): Color = accent

fun AppTheme.Colors.border(): Color = border

fun AppTheme.Colors.textPrimary(): Color = textPrimary

fun AppTheme.Colors.textPlaceholder(): Color = textSecondary

fun AppTheme.Colors.secondaryTextColor(): Color = textSecondary

fun AppTheme.Typography.body(): TextStyle = body.copy(color = AppTheme.Colors.textPrimary)

fun AppTheme.Typography.caption(): TextStyle = caption.copy(color = AppTheme.Colors.textSecondary)

/** Large figures, such as an amount being typed. */
fun AppTheme.Typography.headline(): TextStyle =
    TextStyle(fontSize = 28.sp, lineHeight = 34.sp, fontWeight = FontWeight.SemiBold, color = AppTheme.Colors.textPrimary)

fun AppTheme.Typography.titleStyle(): TextStyle = title.copy(color = AppTheme.Colors.textPrimary)

fun AppTheme.Typography.captionStyle(color: Color = AppTheme.Colors.textPrimary): TextStyle = caption.copy(color = color)

package ut

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme

/** The body style of a colour role, in [color] (the role's content colour by default). */
fun eventTextStyle(colors: theme.EventColors, color: Color = colors.content): TextStyle = AppTheme.Typography.body.copy(color = color)

/** The role's text colour. */
fun theme.EventColors.textColor(): Color = content

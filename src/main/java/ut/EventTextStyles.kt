package ut

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme

/** The text styles of a colour role (the clinic profile's sections). */
object EventTextStyles {
    fun caption(colors: theme.EventColors): TextStyle = AppTheme.Typography.caption.copy(color = AppTheme.Colors.textSecondary)

    fun body(colors: theme.EventColors, color: Color): TextStyle = AppTheme.Typography.body.copy(color = color)

    fun secondaryBody(colors: theme.EventColors): TextStyle = AppTheme.Typography.body.copy(color = AppTheme.Colors.textSecondary)
}

/** The colours of a colour role's content. */
object EventColorResolver {
    fun textColor(colors: theme.EventColors): Color = colors.content
}

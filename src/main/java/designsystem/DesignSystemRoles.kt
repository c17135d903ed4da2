package designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import theme.AppTheme

/** The design system's roles the doctor and clinic blocks read: colours and text styles. */
object DesignSystem {
    object EventColors

    object EventTextStyles
}

/** Loading placeholders. */
val DesignSystem.EventColors.Surface: Color get() = AppTheme.Colors.placeholder

/** Secondary text. */
val DesignSystem.EventColors.Placeholder: Color get() = AppTheme.Colors.textSecondary

/** The avatars' outline: the text colour at 6.5%. */
val DesignSystem.EventColors.onSurface065: Color get() = AppTheme.Colors.textPrimary.copy(alpha = 0.065f)

fun DesignSystem.EventTextStyles.Title(): TextStyle = AppTheme.Typography.title.copy(color = AppTheme.Colors.textPrimary)

fun DesignSystem.EventTextStyles.Subtitle(color: Color): TextStyle = AppTheme.Typography.caption.copy(color = color)

package app.theme

import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** The colour scheme that the Compose scaffolds read. */
object AppColors {

    /** The scheme in use: the theme's palette. */
    object Scheme

    /** The screens' background. */
    object Background

    /** The top bars. */
    object TopBar
}

/** The accent colour; alpha below 1 dims it. */
fun AppColors.Scheme.accentColor(alpha: Float = 1f): Color = AppTheme.Colors.accent.copy(alpha = alpha)

fun AppColors.Scheme.surfaceColor(): Color = AppTheme.Colors.surface

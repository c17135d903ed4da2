package ut

import androidx.compose.ui.graphics.Color
import theme.AppTheme

typealias EventColors = theme.EventColors

/** The accent of a state that is on, at [alpha] (a participant's ring, its audio level rings). */
fun theme.EventColors.Companion.resolve(alpha: Float = 1f): Color = AppTheme.Colors.accent.copy(alpha = alpha)

/** A state that is off: a participant not connected. */
fun theme.EventColors.Companion.inactive(): Color = AppTheme.Colors.placeholder

/** A state waited for: a participant connecting. */
fun theme.EventColors.Companion.awaiting(): Color = AppTheme.Colors.textSecondary

fun theme.EventColors.Companion.outline(): Color = AppTheme.Colors.surface

fun theme.EventColors.Companion.stroke(): Color = AppTheme.Colors.border

/** The resting colour of a loading placeholder's shapes. */
fun design.EventColors.Palette.shimmerBackground(): Color = AppTheme.Colors.placeholder

/** The band of light that sweeps over the placeholders. */
fun design.EventColors.Palette.shimmerHighlight(): Color = AppTheme.Colors.surface

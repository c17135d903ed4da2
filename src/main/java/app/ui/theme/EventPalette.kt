package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import design.EventColors
import theme.AppTheme

/** The background of the event kit's screens. */
@Composable
fun EventColors.Palette.backgroundColor(): Color = AppTheme.Colors.surface

/** The highlight the loading shims sweep with. */
@Composable
fun EventColors.Palette.shimmerColor(): Color = Color.White.copy(alpha = 0.6f)

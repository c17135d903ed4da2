package theme

import androidx.compose.ui.graphics.Color

/** The background of the screens' bottom sheets. */
fun AppTheme.Colors.sheetBackground(): Color = surface

package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The screens' background colour. */
@Composable
fun AppColors.Background.color(): Color = AppTheme.Colors.background

package app.ui.scaffold

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.ui.setBarColors

private fun applySystemBarColor(
    activity: f.j_2?,
    color: Color
) {
    // A null activity makes this a no-op. The color is passed as an ARGB int.
    activity?.setBarColors(navigationBarColor = color.toArgb())
}

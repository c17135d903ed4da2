/*
 * Converts a Compose color to ARGB and applies it as the navigation bar color; a null activity
 * leaves the bars unchanged.
 */
package app.ui.scaffold

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.activity.ComponentActivity
import app.ui.setSystemBarColors

private fun applySystemBarColor(
    activity: ComponentActivity?,
    color: Color
) {
    activity?.setSystemBarColors(navigationBarColor = color.toArgb())
}

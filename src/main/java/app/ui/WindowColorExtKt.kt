package app.ui

import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge

/**
 * Enables edge-to-edge for this activity with light system bar styles of the passed colors.
 *
 * @param statusBarColor Scrim color for the status bar (default: transparent)
 * @param navigationBarColor Scrim color for the navigation bar (default: white)
 */
fun ComponentActivity.setSystemBarColors(
    statusBarColor: Int = Color.TRANSPARENT,
    navigationBarColor: Int = Color.WHITE,
) {
    // The second argument is the dark scrim. It is used on older platform levels that cannot draw
    // dark bar icons over the light scrim.
    val statusBarStyle = SystemBarStyle.light(statusBarColor, Color.TRANSPARENT)
    val navigationBarStyle = SystemBarStyle.light(navigationBarColor, Color.BLACK)

    enableEdgeToEdge(statusBarStyle, navigationBarStyle)
}

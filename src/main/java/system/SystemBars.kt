package system

import androidx.activity.ComponentActivity

/** Paints the status bar in [statusBarColor]. */
@Suppress("DEPRECATION")
fun ComponentActivity.applySystemBars(statusBarColor: Int) {
    window.statusBarColor = statusBarColor
}

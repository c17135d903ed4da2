/*
 * Sets the activity's navigation bar to the duration Color as ARGB. A null hostState does nothing.
 */
package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.activity.ComponentActivity
import app.ui.setSystemBarColors

suspend fun UiScaffoldSnackbarEffect(hostState: ComponentActivity?, duration: Color) {
    hostState?.setSystemBarColors(navigationBarColor = duration.toArgb())
}

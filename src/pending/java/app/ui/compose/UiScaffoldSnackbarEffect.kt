package app.ui.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.ui.applyWindowColor
import app.compat2.j_2

/**
 * Converts duration to ARGB; does nothing when hostState is null.
 */
suspend fun UiScaffoldSnackbarEffect(hostState: j_2?, duration: Color) {
    hostState?.applyWindowColor(color = duration.toArgb())
}

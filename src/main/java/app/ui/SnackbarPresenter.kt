package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.compat2.Snackbar

/** Shows a view snackbar in the colour of the screen's scaffold. */
object SnackbarPresenter {
    fun show(snackbar: Snackbar, color: Color) {
        snackbar.setBackgroundTint(color.toArgb()).anchorToActivityAnchor().show()
    }
}

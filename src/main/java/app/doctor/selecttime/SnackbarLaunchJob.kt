package app.doctor.selecttime

import androidx.compose.ui.graphics.Color
import app.compat2.Snackbar
import app.ui.SnackbarPresenter
import kotlinx.coroutines.CoroutineScope

/** Passes the scaffold color to the presenter when a target is present. */
class SnackbarLaunchJob(
    private val snackbar: Snackbar?,
    private val color: Color
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null snackbar shows nothing; otherwise it is shown with the scaffold color.
        snackbar?.let {
            SnackbarPresenter.show(
                snackbar = it,
                color = color
            )
        }
    }
}

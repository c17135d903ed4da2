package app.ui.compose

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable

object UiScaffoldComposables {
    /**
     * Shared snackbar renderer, drawn by UiScaffoldLambda1.
     */
    var lambda1: @Composable (SnackbarData) -> Unit = { data -> UiScaffoldLambda1(data) }
}

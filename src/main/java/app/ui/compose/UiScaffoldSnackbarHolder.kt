/*
 * Draws a SnackbarHost for the given state and renders each shown snackbar through the replaceable
 * UiScaffoldComposables.lambda1.
 */
package app.ui.compose

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

class UiScaffoldSnackbarHolder(
    private val hostState: SnackbarHostState,
) {
    @Composable
    operator fun invoke() {
        SnackbarHost(hostState, snackbar = UiScaffoldComposables.lambda1)
    }
}

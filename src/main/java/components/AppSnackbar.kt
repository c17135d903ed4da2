/*
 * Draws a Material 3 snackbar in the app's theme colours.
 */
package components

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import theme.AppTheme

/** A snackbar in the app's colours. */
@Composable
fun AppSnackbar(data: SnackbarData) {
    // The colours are inverted: the primary text colour fills the plate and the surface colour
    // writes on it.
    Snackbar(data, containerColor = AppTheme.Colors.textPrimary, contentColor = AppTheme.Colors.surface)
}

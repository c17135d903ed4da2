package app.ui.compose

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import app.theme.AppColors
import app.theme.accentColor

object UiScaffoldLambda1 {
    @Composable
    operator fun invoke(data: SnackbarData) {
        // Only the action color is supplied, as the accent color.
        Snackbar(
            data,
            actionColor = AppColors.Scheme.accentColor(),
        )
    }
}

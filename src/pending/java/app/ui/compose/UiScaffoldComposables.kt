package app.ui.compose

import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object UiScaffoldComposables {
    /**
     * Shared snackbar renderer; the key must match UiScaffoldLambda1's trace key.
     */
    var lambda1: (SnackbarData, Composer, Int) -> Unit =
        composableLambdaInstance(2141788200, false, UiScaffoldLambda1) as (SnackbarData, Composer, Int) -> Unit
}

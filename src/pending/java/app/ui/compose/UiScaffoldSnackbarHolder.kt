package app.ui.compose

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Hosts snackbars for hostState, each drawn by UiScaffoldComposables.lambda1.
 */
class UiScaffoldSnackbarHolder(
    private val hostState: SnackbarHostState,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when bit 1 is set and force bit 0 is clear.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                1540119643,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:62)"
            )
            SnackbarHost(
                hostState,
                null,
                UiScaffoldComposables.lambda1,
                composer,
                384,
                2
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

/*
 * Composable lambda body that places a SnackbarHost bound to the given host state, so snackbars
 * shown through that state appear here. They are drawn with the snackbar composable supplied by
 * UiScaffoldComposables. It uses the same skip and trace steps as ProgressOrContent.
 */
package app.doctor.selecttime

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.ui.compose.UiScaffoldComposables

/** Snackbar host of the scaffold. */
class ScaffoldBarContent(
    private val hostState: SnackbarHostState
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        showBar(p1, p2)
    }

    private fun showBar(composer: Composer, changed: Int) {
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1540119643,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:62)"
            )
        }

        // The host shows one snackbar at a time from hostState's queue.
        SnackbarHost(
            hostState = hostState,
            snackbar = UiScaffoldComposables.instance.`getLambda-1$build_modernBundledProdRelease`()
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

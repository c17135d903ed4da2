/*
 * Composable lambda body that draws either a progress placeholder with zero padding or the wrapped
 * content, each inside its own replaceable group. The showProgress flag is fixed at construction.
 * The body follows the Compose runtime's manual calling convention: a skip check first, then
 * optional trace events around the groups.
 */
package app.doctor.selecttime

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import k0.p1_2

/** Shows a placeholder while in progress, otherwise the content. */
class ProgressOrContent(
    private val showProgress: Boolean,
    private val content: (Composer, Int) -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        showProgressOrContent(p1, p2)
    }

    private fun showProgressOrContent(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer allows skipping, the group is
        // closed unchanged and nothing is redrawn.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1486177574,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:55)"
            )
        }

        if (showProgress) {
            // Each branch has its own group key, so switching between progress and content
            // replaces the old slots instead of reusing them.
            composer.startReplaceableGroup(706635885)
            p1_2.a(Modifier.padding(0.dp), composer, 6)
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(706721011)
            content.invoke(composer, 0)
            composer.endReplaceableGroup()
        }

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

package app.ui.compose

import androidx.compose.foundation.layout.g_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import k0.p1_2

// Shows a zero-sized placeholder instead of the content while showSpacer is set.
class UiScaffoldBodyContent(
    private val showSpacer: Boolean,
    private val content: (Composer, Int) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip only when nothing changed and no recomposition is forced.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -1486177574,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.uiScaffold.<anonymous> (uiScaffold.kt:55)"
            )
            // Each branch has its own group key, so toggling showSpacer drops the other branch's
            // state instead of reusing its slots.
            if (showSpacer) {
                composer.startReplaceGroup(706635885)
                p1_2.a(g_2.i(Modifier, 0.dp), composer, 6)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(706721011)
                // Passing 0 gives content no change hints, so it checks its own inputs.
                content.invoke(composer, 0)
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

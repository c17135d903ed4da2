package app.doctor.selecttime

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.dp

// Supplies empty window insets for the sheet content.
object ZeroPaddingProvider : (androidx.compose.runtime.Composer, Int) -> WindowInsets {
    override fun invoke(
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ): WindowInsets {
        // The group start must be matched by endReplaceableGroup on every path, or the
        // composition's group structure goes out of balance.
        composer.startReplaceableGroup(291998321)
        if (isTraceInProgress()) traceEventStart(
            291998321,
            changed,
            -1,
            "me.ondoc.patient.core.navigation.ui.vmUiScaffoldWithBottomSheet.<anonymous>.<anonymous>.<anonymous>.<anonymous> (vmUiScaffoldWithBottomSheet.kt:106)"
        )
        // All four sides are zero, so the sheet content itself applies no window insets.
        val paddingValues = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceableGroup()
        return paddingValues
    }
}

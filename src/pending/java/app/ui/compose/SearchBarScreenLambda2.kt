package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Draws nothing; only tracing runs inside.
 */
object SearchBarScreenLambda2 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when bit 1 of changed is set and force bit 0 is clear, e.g. changed = 2.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -563579506,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$SearchBarScreenLayoutKt.lambda-2.<anonymous> (SearchBarScreenLayout.kt:44)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

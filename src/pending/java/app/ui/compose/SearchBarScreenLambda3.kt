package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Empty body; exists only to hold a trace point.
 */
object SearchBarScreenLambda3 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // changed = 2 with skipping allowed jumps past the group; changed = 3 (forced) does not.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                1736289862,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$SearchBarScreenLayoutKt.lambda-3.<anonymous> (SearchBarScreenLayout.kt:81)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

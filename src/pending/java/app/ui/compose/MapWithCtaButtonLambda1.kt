package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Draws nothing; only emits trace events.
 */
object MapWithCtaButtonLambda1 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Mask 3 reads bits 0 and 1: skip only when bit 1 is set and force bit 0 is clear.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                -513395838,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$MapWithCtaButtonLayoutKt.lambda-1.<anonymous> (MapWithCtaButtonLayout.kt:41)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import k0.m1_2

/**
 * Takes an m1_2 scope but never reads it, and draws nothing.
 */
object SearchBarScreenLambda1 : (m1_2, Composer, Int) -> Unit {
    override fun invoke(scope: m1_2, composer: Composer, changed: Int) {
        // 0x11 keeps bits 0 and 4; skip when bit 4 is set and force bit 0 is clear.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                932535796,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$SearchBarScreenLayoutKt.lambda-1.<anonymous> (SearchBarScreenLayout.kt:40)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

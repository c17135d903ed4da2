package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import k0.m1_2

/**
 * Ignores its m1_2 scope and emits no UI.
 */
object SearchBarScreenLambda4 : (m1_2, Composer, Int) -> Unit {
    override fun invoke(scope: m1_2, composer: Composer, changed: Int) {
        // Skips for changed = 16 (bit 4 set, bit 0 clear) while the composer allows skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                810977758,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$SearchBarScreenLayoutKt.lambda-4.<anonymous> (SearchBarScreenLayout.kt:143)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

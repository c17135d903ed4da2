package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp

/**
 * The size argument is never read; nothing is drawn.
 */
object SearchBarScreenLambda5 : (Dp, Composer, Int) -> Unit {
    override fun invoke(size: Dp, composer: Composer, changed: Int) {
        // Same skip rule as the scope lambdas: bit 4 set and force bit 0 clear.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                547030029,
                changed,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$SearchBarScreenLayoutKt.lambda-5.<anonymous> (SearchBarScreenLayout.kt:146)"
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

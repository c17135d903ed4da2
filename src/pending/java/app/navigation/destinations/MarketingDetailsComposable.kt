package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import marketing.MarketingDetailsScreens
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps a legacy fragment screen with a toolbar for marketing details. bottomSheetState is never
 * read.
 */
object MarketingDetailsComposable : Function4<Destination.MarketingDetails, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MarketingDetails, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // The destination's bits start at zero when the caller knows nothing. The composer's
        // comparison then sets 4 for changed or 2 for same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-572686031, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-50.<anonymous> (ComposeDestinationsProviderImpl.kt:534)")
            }
            // A new screen is created from the destination on each run of this branch, so it is
            // passed with changed 0.
            LegacySingleFragmentToolbarInteropScreen(MarketingDetailsScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

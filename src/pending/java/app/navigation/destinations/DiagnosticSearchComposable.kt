package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import diagnostics.DiagnosticSearchScreen
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows diagnostic search for the destination. The bottom sheet argument is unused and does not
 * affect skipping.
 */
object DiagnosticSearchComposable : Function4<Destination.MedicalReferrals.DiagnosticSearch, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicalReferrals.DiagnosticSearch, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // With no state from the caller, the destination is compared here: 4 for changed, 2 for
        // unchanged.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1213618181, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-27.<anonymous> (ComposeDestinationsProviderImpl.kt:340)")
            }
            // Only bits 1–3 reach the screen. For example, dirty 0x82 masked with 0xe gives 2.
            DiagnosticSearchScreen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import diagnoses.DiagnosesSearchScreen
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows diagnosis search for the destination. Only the destination reaches the screen, so only it
 * affects skipping.
 */
object DiagnosesSearchComposable : Function4<Destination.MedicalReferrals.DiagnosesSearch, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicalReferrals.DiagnosesSearch, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller's bits 1–2 are zero, the composer decides: 4 if the destination changed,
        // 2 if it did not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1719364642, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-26.<anonymous> (ComposeDestinationsProviderImpl.kt:334)")
            }
            // 0xe forwards just the destination's slot. A dirty value of 0x84 gives 4.
            DiagnosesSearchScreen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

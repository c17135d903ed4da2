package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import prescriptions.ActivePrescriptionsScreens

/**
 * Hosts the legacy fragment list of active medicine prescriptions for the destination. The bottom
 * sheet argument is not used.
 */
object SelectActiveMedicinePrescriptionsComposable : Function4<Destination.SelectActiveMedicinePrescriptionsList, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.SelectActiveMedicinePrescriptionsList, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // If bits 1–2 arrive as zero, the composer compares the destination itself and stores 4
        // (changed) or 2 (same).
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(2137352324, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-51.<anonymous> (ComposeDestinationsProviderImpl.kt:543)")
            }
            // Because createScreen is called again whenever this branch runs, nothing is known
            // about its result, so 0 is passed as its changed flags.
            LegacySingleFragmentToolbarInteropScreen(ActivePrescriptionsScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

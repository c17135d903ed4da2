package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import medicine.details.MedicineExtraInformationNavigation
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps the legacy fragment screen showing extra medicine information for the destination.
 * bottomSheetState is ignored.
 */
object MedicineExtraInformationComposable : Function4<Destination.MedicineExtraInformation, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicineExtraInformation, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // If the caller left the destination's slot at zero, the composer compares it with the
        // last value and stores 4 (changed) or 2 (same).
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1477214290, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-54.<anonymous> (ComposeDestinationsProviderImpl.kt:570)")
            }
            // The screen comes from createScreen on every run of this branch, so nothing is known
            // about whether it changed and 0 is passed as its changed flags.
            LegacySingleFragmentToolbarInteropScreen(MedicineExtraInformationNavigation.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

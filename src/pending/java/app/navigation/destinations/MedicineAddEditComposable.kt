package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import medicineedit.MedicineAddEditScreens
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps the fragment-based medicine add/edit screen for the destination. bottomSheetState is never
 * read.
 */
object MedicineAddEditComposable : Function4<Destination.MedicineAddEdit, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicineAddEdit, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller gives no state for the destination, the composer compares it: 4 means
        // changed, 2 means the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-320815783, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-52.<anonymous> (ComposeDestinationsProviderImpl.kt:552)")
            }
            // A fresh screen object is built from the destination each time this runs, so changed
            // is 0 and the callee compares for itself.
            LegacySingleFragmentToolbarInteropScreen(MedicineAddEditScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

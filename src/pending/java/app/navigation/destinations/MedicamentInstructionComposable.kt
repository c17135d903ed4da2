package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import instruction.MedicamentInstructionScreens
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Hosts the legacy fragment screen with medicament instructions for the destination. The bottom
 * sheet argument is unused.
 */
object MedicamentInstructionComposable : Function4<Destination.MedicamentInstruction, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.MedicamentInstruction, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // A zero destination slot means the caller gave no state, so the composer compares it and
        // stores 4 for changed or 2 for same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-2001783492, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-53.<anonymous> (ComposeDestinationsProviderImpl.kt:561)")
            }
            // createScreen builds a new screen each time this branch runs, so no change state for
            // it is forwarded; changed is 0.
            LegacySingleFragmentToolbarInteropScreen(MedicamentInstructionScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

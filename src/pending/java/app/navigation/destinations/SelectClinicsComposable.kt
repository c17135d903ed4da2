package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import selection.SelectClinicsState

/**
 * Shows clinic selection through SelectClinicsState.Screen. Only the destination is passed on, so
 * only it affects skipping.
 */
object SelectClinicsComposable : Function4<Destination.SelectClinics, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.SelectClinics, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // An undetermined destination slot is resolved here: 4 if it changed since the last run, 2
        // if not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1231488237, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-29.<anonymous> (ComposeDestinationsProviderImpl.kt:352)")
            }
            // 0xe keeps just the destination's bits. For example, 0x82 gives 2.
            SelectClinicsState.Screen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import selection.SelectCityScreen

/**
 * Shows city selection for the destination. bottomSheetState is ignored and does not count toward
 * skipping.
 */
object SelectCityComposable : Function4<Destination.SelectCity, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.SelectCity, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // A zero slot for the destination triggers a comparison, giving 4 when changed and 2 when
        // unchanged.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1105335236, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-28.<anonymous> (ComposeDestinationsProviderImpl.kt:346)")
            }
            // Forwards only the destination's slot. Dirty 0x84 masked with 0xe gives 4.
            SelectCityScreen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

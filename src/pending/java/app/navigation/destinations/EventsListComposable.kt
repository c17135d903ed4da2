package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import events.EventsListScreen
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows the events list for the destination. bottomSheetState is never read and does not affect
 * skipping.
 */
object EventsListComposable : Function4<Destination.Events.EventsList, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.Events.EventsList, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // Bits 1–2 left at zero make the composer compare the destination, recording 4 if it
        // differs and 2 if not.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1754851402, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-30.<anonymous> (ComposeDestinationsProviderImpl.kt:358)")
            }
            // Passes on only the destination's slot. Dirty 0x82 masked with 0xe gives 2.
            EventsListScreen(destination, composer, dirty and 0xe)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import appupdate.SoftUpdateScreen
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination

/**
 * Shows the soft update screen. It takes neither the destination nor bottomSheetState, so no
 * argument slot is computed.
 */
object SoftUpdateComposable : Function4<Destination.AppUpdate.SoftUpdate, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.AppUpdate.SoftUpdate, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        // Neither argument is read, so only the composer decides whether to skip
        if ((changed and 0x81) == 128 && composer.skipping) {
            // Skipping keeps this group's earlier output, so the update screen is not called
            // again.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(28666505, changed, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-3.<anonymous> (ComposeDestinationsProviderImpl.kt:128)")
            }
            // The screen takes no arguments, so its changed flags are 0.
            SoftUpdateScreen(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen
import story.StoryScreens

/**
 * Hosts a fragment story screen built from the destination. bottomSheetState is never read.
 */
object StoryComposable : Function4<Destination.Story, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.Story, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // A zero destination slot means unknown, so the composer compares it and stores 4
        // (changed) or 2 (same).
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-494608709, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-5.<anonymous> (ComposeDestinationsProviderImpl.kt:141)")
            }
            // 48 sets bits 4–5, the slot of the second argument, which is a constant false. The
            // first slot stays 0, so the callee checks the screen itself.
            FragmentInteropScreen(StoryScreens.createScreen(destination), false, composer, 48, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import commentslist.CommentsListScreens
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Hosts a fragment-based comments list built from the destination. bottomSheetState is never read.
 */
object CommentsListComposable : Function4<Destination.CommentsList, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.CommentsList, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // If the caller gave no state for the destination, the composer compares it here: 4 means
        // changed, 2 means the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(298719593, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-48.<anonymous> (ComposeDestinationsProviderImpl.kt:516)")
            }
            // createScreen runs again each time this branch runs, so its result is passed with
            // changed flags 0 and the callee does its own checks.
            LegacySingleFragmentToolbarInteropScreen(CommentsListScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

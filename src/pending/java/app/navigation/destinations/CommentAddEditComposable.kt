package app.navigation.destinations

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import comment.edit.CommentAddEditScreens
import e1.a3_2
import kotlin.jvm.functions.Function4
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Wraps the fragment-based comment add/edit screen for the destination. The bottom sheet argument
 * is ignored.
 */
object CommentAddEditComposable : Function4<Destination.CommentAddEdit, a3_2, Composer, Int, Unit> {

    override fun invoke(destination: Destination.CommentAddEdit, bottomSheetState: a3_2, composer: Composer, changed: Int) {
        var dirty = changed
        // An unset destination slot is filled by comparing with the last value: 4 if it differs, 2
        // if equal.
        if ((dirty and 6) == 0) {
            dirty = dirty or (if (composer.changed(destination)) 4 else 2)
        }
        // Skip when the destination is unchanged and the composer allows skipping
        if ((dirty and 0x83) == 130 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(148869122, dirty, -1,
                    "me.ondoc.patient.core.navigation.impl.ComposableSingletons\$ComposeDestinationsProviderImplKt.lambda-49.<anonymous> (ComposeDestinationsProviderImpl.kt:525)")
            }
            // The screen object is built fresh on this call, so no change state is forwarded for
            // it; changed is 0.
            LegacySingleFragmentToolbarInteropScreen(CommentAddEditScreens.createScreen(destination), false, null, composer, 0, 6)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

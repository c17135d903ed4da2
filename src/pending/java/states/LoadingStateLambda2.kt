package states

import androidx.compose.foundation.layout.g_2
import callbacks.ViewBinder
import clipping.Clipping
import composition.Composer
import composition.Tracing
import dimensions.PatientProfileMapper
import kotlin.Unit
import layouts.PaymentStatusResult
import scopes.BoxScope
import shapes.Shapes
import theme.EventColorResolver
import theme.EventColors

/**
 * Draws one block clipped with corners rounded at 12, built from 129, in the placeholder colour.
 * The body matches LoadingStateLambda3 to 6; only the key and the trace label differ.
 */
internal object LoadingStateLambda2 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // Skips only if changed has bit 16 set and bit 1 clear, and the composer allows it. For
        // example, 16 skips and 17 redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(-1914728216, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-2.<anonymous> (LoadingState.kt:99)"
                )
            }
            val measurePolicy: androidx.compose.ui.e_2 = Clipping.clip(g_2.i(androidx.compose.ui.e_2.a_7,
               PatientProfileMapper.fromValue(129f)), Shapes.rounded(PatientProfileMapper.fromValue(12f)))
            val colors = EventColors.Placeholder.Companion
            PaymentStatusResult.render(androidx.compose.foundation.a_2.d(measurePolicy,
               EventColorResolver.resolve(colors, Composer, 6), null, 2,
                null), Composer, 0)
            if (Tracing.isTracing()) {
                Tracing.traceEnd()
            }
        }
    }
}

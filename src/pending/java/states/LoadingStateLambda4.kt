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
 * Draws the same rounded block as LoadingStateLambda2, from 129 with corner radius 12. Its key
 * 674109478 is shared with placeholderBar3Content in LoadingStateSingletons and must change with
 * it.
 */
internal object LoadingStateLambda4 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // Only changed values with bit 16 set and bit 1 clear can skip. For example, 16 can skip
        // but 17 always redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(674109478, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-4.<anonymous> (LoadingState.kt:115)"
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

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
 * Identical block to LoadingStateLambda2 to 4: 129 with corners rounded at 12, in the placeholder
 * colour. The key 1968528325 also appears in LoadingStateSingletons for placeholderBar4Content.
 */
internal object LoadingStateLambda5 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // The mask 17 keeps bits 1 and 16; the result must equal 16 to skip. For example, changed
        // = 16 skips and changed = 17 redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(1968528325, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-5.<anonymous> (LoadingState.kt:123)"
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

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
 * Same block as LoadingStateLambda2, built from 129 with corners rounded at 12. The key -620309369
 * must match the one given to LambdaFactory.create for placeholderBar2Content.
 */
internal object LoadingStateLambda3 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // Skipping needs bit 16 set and bit 1 clear. For example, changed = 16 gives 16 and may
        // skip, while changed = 17 gives 17 and redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(-620309369, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-3.<anonymous> (LoadingState.kt:107)"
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

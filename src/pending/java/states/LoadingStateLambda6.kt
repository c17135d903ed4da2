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
 * Last of the five identical blocks, 129 with corner radius 12. The key -1032020124 pairs with
 * placeholderBar5Content in LoadingStateSingletons, so keep the two equal.
 */
internal object LoadingStateLambda6 : ViewBinder<BoxScope, Composer, Int, Unit> {
    override operator fun invoke(BoxScope: BoxScope, Composer: Composer, changed: Int) {
        // Skips only for bit 16 set with bit 1 clear when the composer is skipping. For example,
        // 16 skips and 17 redraws.
        if (((changed and 17) == 16) && Composer.isSkipping()) {
            Composer.skipToGroupEnd()
        } else {
            if (Tracing.isTracing()) {
                Tracing.traceStart(-1032020124, changed, -1,
                    "me.ondoc.patient.features.finances.wallet.ui.list.states.ComposableSingletons\$LoadingStateKt.lambda-6.<anonymous> (LoadingState.kt:133)"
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

package app.ui.compose

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.theme.AppColors
import app.theme.accentColor

object UiScaffoldLambda1 : (SnackbarData, Composer, Int) -> Unit {
    override fun invoke(data: SnackbarData, composer: Composer, changed: Int) {
        var dirty = changed
        // When bits 1–2 carry no information about data, ask the composer: 4 means data changed, 2
        // means it is the same.
        if ((dirty and 6) == 0) dirty = dirty or (if (composer.changed(data)) 4 else 2)
        // 19 keeps bits 0, 1 and 4; a result of 18 means data is the same and nothing is forced,
        // so the group can be skipped.
        if ((dirty and 19) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) traceEventStart(
                2141788200,
                dirty,
                -1,
                "me.ondoc.patient.core.ui.compose.ComposableSingletons\$UiScaffoldKt.lambda-1.<anonymous> (uiScaffold.kt:65)"
            )
            // Only the action color is supplied, as the accent color; dirty and 14 forwards data's
            // change bits 1–3.
            Snackbar(
                data,
                null,
                false,
                null,
                0L,
                0L,
                AppColors.Scheme.accentColor(0.0f, composer, 6, 1),
                0L,
                0L,
                composer,
                dirty and 14,
                446
            )
            if (isTraceInProgress()) traceEventEnd()
        }
    }
}

package app.ui.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shows a zero-sized placeholder instead of the content while showSpacer is set.
class UiScaffoldBodyContent(
    private val showSpacer: Boolean,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        if (showSpacer) {
            Spacer(Modifier.size(0.dp))
        } else {
            content()
        }
    }
}

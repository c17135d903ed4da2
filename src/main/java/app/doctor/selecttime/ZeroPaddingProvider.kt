package app.doctor.selecttime

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

// Supplies empty window insets for the sheet content.
object ZeroPaddingProvider {
    @Composable
    operator fun invoke(): WindowInsets {
        // All four sides are zero, so the sheet content itself applies no window insets.
        val paddingValues = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
        return paddingValues
    }
}

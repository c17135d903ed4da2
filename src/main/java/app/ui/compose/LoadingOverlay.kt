/*
 * Covers the whole screen with a dimmed layer and a centred spinner while a flag is set.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A dimmed cover with a spinner over the screen while [isVisible]. */
@Composable
fun LoadingOverlay(isVisible: Boolean) {
    // While hidden, nothing is composed, so the overlay neither draws nor takes up space.
    if (!isVisible) return
    // The layer fills its parent, and contentAlignment centres the spinner within it.
    Box(Modifier.fillMaxSize().background(Color(0x66000000)), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

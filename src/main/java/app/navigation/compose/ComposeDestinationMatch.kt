/*
 * Pairs a screen qualifier with the composable that draws that screen and derives the route from
 * the qualifier's class. OpenScreen renders the screen with the destination exposed to its
 * children through LocalDestinationController.
 */
package app.navigation.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.material3.SheetState

data class ComposeDestinationMatch<Destination : DestinationBase>(
    val screenQualifier: ScreenQualifier<out Destination>,
    val destinationScreen: @Composable (Destination, SheetState) -> Unit
) {
    val route = screenQualifier.value.toRoute()

    @Composable
    fun OpenScreen(destination: Destination, sheetState: SheetState) {
        // The fragment screens it hosts read it from their arguments (ViewInterop).
        CompositionLocalProvider(LocalDestinationController provides destination as? me.ondoc.patient.core.navigation.Destination) {
            destinationScreen.invoke(destination, sheetState)
        }
    }
}

package app.navigation.compose

import androidx.compose.runtime.Composable
import e1.a3_2

/**
 * Pairs a destination class with its composable; the route is computed once, at construction.
 */
data class ComposeDestinationMatch<Destination : DestinationBase>(
    val screenQualifier: ScreenQualifier<out Destination>,
    val destinationScreen: @Composable (Destination, a3_2) -> Unit
) {
    val route = screenQualifier.value.toRoute()

    @Composable
    fun OpenScreen(destination: Destination, sheetState: a3_2) {
        destinationScreen.invoke(destination, sheetState)
    }
}

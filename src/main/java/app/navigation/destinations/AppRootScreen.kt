/*
 * Renders the app root destination by handing it straight to the AppRoot composable, which draws
 * it.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import approot.AppRoot
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun AppRootScreen(
    destination: Destination.AppRoot,
    bottomSheetState: SheetState,
) {
    AppRoot(
        destination,
    )
}

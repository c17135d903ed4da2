package app.navigation.destinations

import androidx.compose.runtime.Composable
import approot.AppRoot
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Entry for Destination.AppRoot, which is handed to AppRoot unchanged.
 */
@Composable
internal fun AppRootScreen(
    destination: Destination.AppRoot,
    bottomSheetState: a3_2,
) {
    AppRoot(
        destination,
    )
}

/*
 * Shows the soft app-update destination with SoftUpdateScreen.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import appupdate.SoftUpdateScreen
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

object SoftUpdateComposable {

    @Composable
    operator fun invoke(destination: Destination.AppUpdate.SoftUpdate, bottomSheetState: SheetState) {
        // Nothing from the destination reaches the screen, which is called with no arguments.
        SoftUpdateScreen()
    }
}

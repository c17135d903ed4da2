/*
 * Shows ForceUpdateScreen for the AppUpdate.ForceUpdate destination; the screen is called with no
 * arguments.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.update.ui.ForceUpdateScreen
import me.ondoc.patient.core.navigation.Destination

object ForceUpdateContent {

    @Composable
    operator fun invoke(destination: Destination.AppUpdate.ForceUpdate, bottomSheetState: SheetState) {
        ForceUpdateScreen()
    }
}

/*
 * Renders the NorneLin destination with NorneLinSheet, forwarding the destination first and the
 * caller's SheetState second, unchanged.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.clinics.ui.NorneLinSheet
import me.ondoc.patient.core.navigation.Destination

object NorneLinContent {

    @Composable
    operator fun invoke(destination: Destination.NorneLin, bottomSheetState: SheetState) {
        NorneLinSheet(destination, bottomSheetState)
    }
}

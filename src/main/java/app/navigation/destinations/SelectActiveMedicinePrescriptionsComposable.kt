/*
 * Shows the active medicine prescriptions selection destination by hosting the screen from
 * ActivePrescriptionsScreens.createScreen in LegacySingleFragmentToolbarInteropScreen.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import prescriptions.ActivePrescriptionsScreens

object SelectActiveMedicinePrescriptionsComposable {

    @Composable
    operator fun invoke(destination: Destination.SelectActiveMedicinePrescriptionsList, bottomSheetState: SheetState) {
        // Only the screen is passed here, unlike the medicament instruction call, which adds
        // false.
        LegacySingleFragmentToolbarInteropScreen(ActivePrescriptionsScreens.createScreen(destination))
    }
}

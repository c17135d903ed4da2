/*
 * Shows the medicine extra-information destination through
 * LegacySingleFragmentToolbarInteropScreen, with the screen taken from
 * MedicineExtraInformationNavigation.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination
import medicine.details.MedicineExtraInformationNavigation
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object MedicineExtraInformationComposable {

    /**
     * The explicit false matches the medicament instruction object; the wrapper's other callers in
     * this package leave the second argument out.
     */
    @Composable
    operator fun invoke(destination: Destination.MedicineExtraInformation, bottomSheetState: SheetState) {
        // The screen comes from createScreen on every run.
        LegacySingleFragmentToolbarInteropScreen(MedicineExtraInformationNavigation.createScreen(destination), false)
    }
}

/*
 * Shows the medicament instruction destination through LegacySingleFragmentToolbarInteropScreen,
 * given the screen from MedicamentInstructionScreens.createScreen.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import instruction.MedicamentInstructionScreens
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object MedicamentInstructionComposable {

    /**
     * Like the medicine extra-information object, this passes a literal false; the other calls to
     * this wrapper in this package pass only the screen.
     */
    @Composable
    operator fun invoke(destination: Destination.MedicamentInstruction, bottomSheetState: SheetState) {
        // createScreen builds a new screen each time this runs.
        LegacySingleFragmentToolbarInteropScreen(MedicamentInstructionScreens.createScreen(destination), false)
    }
}

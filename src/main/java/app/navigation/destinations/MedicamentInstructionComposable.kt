package app.navigation.destinations

import androidx.compose.runtime.Composable
import e1.a3_2
import instruction.MedicamentInstructionScreens
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

/**
 * Hosts the legacy fragment screen with medicament instructions for the destination. The bottom
 * sheet argument is unused.
 */
object MedicamentInstructionComposable {

    @Composable
    operator fun invoke(destination: Destination.MedicamentInstruction, bottomSheetState: a3_2) {
        // createScreen builds a new screen each time this runs.
        LegacySingleFragmentToolbarInteropScreen(MedicamentInstructionScreens.createScreen(destination), false)
    }
}

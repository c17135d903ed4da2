/*
 * Shows patient support as a legacy fragment in the toolbar interop host.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object PatientSupportContent {

    @Composable
    operator fun invoke(destination: Destination.PatientSupport, bottomSheetState: SheetState) {
        // The args come from app.navigation.args toFragmentArgs, and the navigationButton
        // parameter keeps its default.
        LegacySingleFragmentToolbarInteropScreen(legacyFragmentArgs = destination.toFragmentArgs())
    }
}

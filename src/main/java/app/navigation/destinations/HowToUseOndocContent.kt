/*
 * Shows this destination as a legacy fragment through FragmentInteropScreen, not the toolbar host.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

object HowToUseOndocContent {

    @Composable
    operator fun invoke(destination: Destination.HowToUseOndoc, bottomSheetState: SheetState) {
        // The fragment arguments come from the toFragmentArgs extension in app.navigation.args.
        FragmentInteropScreen(legacyFragmentArgs = destination.toFragmentArgs())
    }
}

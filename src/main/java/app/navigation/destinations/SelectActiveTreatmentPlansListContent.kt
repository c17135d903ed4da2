/*
 * Shows the active treatment plan selection list as a legacy fragment in the toolbar interop host.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import zenrevo.asFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object SelectActiveTreatmentPlansListContent {

    @Composable
    operator fun invoke(destination: Destination.SelectActiveTreatmentPlansList, bottomSheetState: SheetState) {
        // Like CompletedTreatmentPlansList, this converts via zenrevo.asFragmentArgs rather than
        // toFragmentArgs.
        LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
    }
}

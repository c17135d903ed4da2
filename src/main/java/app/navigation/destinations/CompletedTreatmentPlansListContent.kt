package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import zenrevo.asFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object CompletedTreatmentPlansListContent {

    @Composable
    operator fun invoke(destination: Destination.CompletedTreatmentPlansList, bottomSheetState: SheetState) {
        // Legacy fragment in the toolbar host; destination fields reach it only through
        // zenrevo.asFragmentArgs.
        LegacySingleFragmentToolbarInteropScreen(destination.asFragmentArgs())
    }
}

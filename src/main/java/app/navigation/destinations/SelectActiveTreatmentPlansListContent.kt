package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import zenrevo.asFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.FragmentInteropScreen

object SelectActiveTreatmentPlansListContent {

    @Composable
    operator fun invoke(destination: Destination.SelectActiveTreatmentPlansList, bottomSheetState: SheetState) {
        FragmentInteropScreen(legacyFragmentArgs = destination.asFragmentArgs())
    }
}

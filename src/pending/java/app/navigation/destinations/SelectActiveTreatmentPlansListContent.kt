package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object SelectActiveTreatmentPlansListContent {

    @Composable
    operator fun invoke(destination: Destination.SelectActiveTreatmentPlansList, bottomSheetState: SheetState) {
        // No navigationType is passed, so the host's default applies, unlike
        // AddFamilyProfileContent, which passes CloseClicked.
        LegacySingleFragmentToolbarInteropScreen(args = destination.toFragmentArgs())
    }
}

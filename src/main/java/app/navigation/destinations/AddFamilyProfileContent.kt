package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import app.navigation.args.toFragmentArgs
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.CloseClicked
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object AddFamilyProfileContent {

    @Composable
    operator fun invoke(destination: Destination.AddFamilyProfile, bottomSheetState: SheetState) {
        // Unlike the other toolbar hosts here, this one passes the close icon (CloseClicked.Default)
        // as its navigation button explicitly.
        LegacySingleFragmentToolbarInteropScreen(destination.toFragmentArgs(), navigationButton = CloseClicked.Default)
    }
}

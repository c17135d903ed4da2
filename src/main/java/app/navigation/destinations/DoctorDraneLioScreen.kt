package app.navigation.destinations

import androidx.compose.runtime.Composable
import androidx.compose.material3.SheetState
import dranelio.toDraneLioScreen
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Hosted as a legacy fragment under the interop toolbar; toDraneLioScreen builds its arguments
 * from the destination.
 */
@Composable
internal fun DoctorDraneLioScreen(
    destination: Destination.DoctorDraneLio,
    bottomSheetState: SheetState,
) {
    LegacySingleFragmentToolbarInteropScreen(
        destination.toDraneLioScreen(),
    )
}

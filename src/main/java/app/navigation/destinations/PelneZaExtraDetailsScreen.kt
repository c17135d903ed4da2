package app.navigation.destinations

import androidx.compose.runtime.Composable
import dental.checkup.details.asFragmentArgs
import androidx.compose.material3.SheetState
import navigation.interop.LegacySingleFragmentToolbarInteropScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * Hosted as a legacy fragment under the interop toolbar; asFragmentArgs maps the destination to
 * that fragment's arguments.
 */
@Composable
internal fun PelneZaExtraDetailsScreen(
    destination: Destination.PelneZaExtraDetails,
    bottomSheetState: SheetState,
) {
    LegacySingleFragmentToolbarInteropScreen(
        legacyFragmentArgs = destination.asFragmentArgs(),
    )
}

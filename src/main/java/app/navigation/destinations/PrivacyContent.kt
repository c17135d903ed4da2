/*
 * Shows the privacy destination in the legacy toolbar host.
 */
package app.navigation.destinations

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import me.ondoc.patient.core.navigation.Destination
import navigation.interop.LegacySingleFragmentToolbarInteropScreen

object PrivacyContent {

    @Composable
    operator fun invoke(
        destination: Destination.Privacy,
        bottomSheetState: SheetState
    ) {
        // The host receives doctor.privacy.destination directly, with no toFragmentArgs or
        // asFragmentArgs conversion step.
        LegacySingleFragmentToolbarInteropScreen(doctor.privacy.destination)
    }
}

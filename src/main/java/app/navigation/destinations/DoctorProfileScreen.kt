/*
 * Renders the doctor profile through DoctorProfile, which gets the destination as its route and
 * shares the host's bottom sheet state.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.DoctorProfile
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun DoctorProfileScreen(
    destination: Destination.DoctorProfile,
    bottomSheetState: SheetState,
) {
    DoctorProfile(
        route = destination,
        bottomSheetState = bottomSheetState,
    )
}

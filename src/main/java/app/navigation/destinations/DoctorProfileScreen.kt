package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.DoctorProfile
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Composes DoctorProfile directly, forwarding both the route and bottomSheetState.
 */
@Composable
internal fun DoctorProfileScreen(
    destination: Destination.DoctorProfile,
    bottomSheetState: a3_2,
) {
    DoctorProfile(
        route = destination,
        bottomSheetState = bottomSheetState,
    )
}

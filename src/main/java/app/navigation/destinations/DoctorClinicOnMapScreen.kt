package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.DoctorClinicOnMap
import e1.a3_2
import me.ondoc.patient.core.navigation.Destination

/**
 * Composes the clinic map directly, forwarding the destination and bottomSheetState.
 */
@Composable
internal fun DoctorClinicOnMapScreen(
    destination: Destination.DoctorClinicOnMap,
    bottomSheetState: a3_2,
) {
    DoctorClinicOnMap(
        screen = destination,
        bottomSheetState = bottomSheetState,
    )
}

/*
 * Shows a doctor's clinic on a map by passing the destination and the host's bottom sheet state to
 * DoctorClinicOnMap, so both work with the same SheetState.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctor.DoctorClinicOnMap
import androidx.compose.material3.SheetState
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun DoctorClinicOnMapScreen(
    destination: Destination.DoctorClinicOnMap,
    bottomSheetState: SheetState,
) {
    DoctorClinicOnMap(
        screen = destination,
        bottomSheetState = bottomSheetState,
    )
}

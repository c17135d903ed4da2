/*
 * Hosts the doctor search filter as a fragment through FragmentInteropScreen instead of the
 * toolbar variant; toFilterScreen turns the destination into the fragment arguments.
 */
package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctorsearch.toFilterScreen
import androidx.compose.material3.SheetState
import navigation.interop.FragmentInteropScreen
import me.ondoc.patient.core.navigation.Destination

@Composable
internal fun DoctorSearchFilterScreen(
    destination: Destination.DoctorSearch.Filter,
    bottomSheetState: SheetState,
) {
    FragmentInteropScreen(
        legacyFragmentArgs = destination.toFilterScreen(),
    )
}

package app.navigation.destinations

import androidx.compose.runtime.Composable
import doctorsearch.toFilterScreen
import e1.a3_2
import navigation.interop.FragmentInteropScreen
import me.ondoc.patient.core.navigation.Destination

/**
 * The filter is hosted through FragmentInteropScreen, so toFilterScreen first maps the destination
 * to fragment arguments.
 */
@Composable
internal fun DoctorSearchFilterScreen(
    destination: Destination.DoctorSearch.Filter,
    bottomSheetState: a3_2,
) {
    FragmentInteropScreen(
        legacyFragmentArgs = destination.toFilterScreen(),
    )
}

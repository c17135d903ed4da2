/*
 * Maps the clinics overview destination to a fragment screen without arguments.
 */
package clinics.overview

import fragments.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

fun Destination.ClinicsOverview.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(ClinicsOverviewFragment::class.java.getName(), null)
}

/*
 * Maps the active plan selection destination to a fragment screen that names
 * SelectActiveTreatmentPlansFragment and passes no arguments.
 */
package zenrevo

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.SelectActiveTreatmentPlansList.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(SelectActiveTreatmentPlansFragment::class.java.name, null)
}

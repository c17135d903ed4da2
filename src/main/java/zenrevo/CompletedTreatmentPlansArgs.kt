/*
 * Maps the completed treatment plans destination to a fragment screen that names
 * CompletedTreatmentPlansFragment and passes no arguments.
 */
package zenrevo

import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun Destination.CompletedTreatmentPlansList.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(CompletedTreatmentPlansFragment::class.java.name, null)
}

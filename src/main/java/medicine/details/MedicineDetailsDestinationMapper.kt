/*
 * Turns a medicine-details destination into a screen for MedicineDetailsFragment, named by class,
 * with the destination and its fields passed as arguments; a missing record id is sent as 0.
 */
package medicine.details

import androidx.core.os.bundleOf
import et.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

fun toFragmentScreen(destination: Destination.GarneZoDetails.View.MedicineDetails): FragmentScreen {
    val name = MedicineDetailsFragment::class.java.name
    val extras = bundleOf(
        "extra::med_data_id" to destination.medicineId,
        "extra::med_record_id" to (destination.medRecordId ?: 0L),
        "extra_show_recipe" to destination.showRecipe,
        "DESTINATION_KEY" to destination,
    )
    return FragmentScreen(name, extras)
}

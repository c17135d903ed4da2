/*
 * Maps the allergy add/edit destination to this fragment's screen, storing the medical data id or
 * -1 when absent.
 */
package bradelor

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun toScreen(destination: Destination.GarneZoDetails.AddEdit.AllergyAddEdit): FragmentScreen =
        FragmentScreen(BradeLorFragment::class.java.name,
            bundleOf("extra::med_data_id" to (destination.medicalDataId ?: -1L)))

/*
 * Turns the consultation add/edit destination into a fragment screen for ConsultationEditFragment.
 */
package app.consultation.edit

import androidx.core.os.bundleOf
import screens.FragmentScreen
import me.ondoc.patient.core.navigation.Destination

fun toScreen(destination: Destination.GarneZoDetails.AddEdit.ConsultationAddEdit): FragmentScreen {
    val fTag = ConsultationEditFragment::class.java.name
    val medicalDataId = destination.medicalDataId
    // A null medical data id is stored as -1L, so the argument is never null.
    val args = bundleOf("extra::med_data_id" to (medicalDataId ?: -1L))

    return FragmentScreen(fTag, args)
}

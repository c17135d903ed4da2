package vaccination.edit

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The vaccination's edit screen; a new vaccination (null id) is sent as -1, as the screen reads it. */
fun createScreen(destination: Destination.GarneZoDetails.AddEdit.VaccinationAddEdit): FragmentScreen =
    FragmentScreen(
        VaccinationEditFragment::class.java.name,
        BundleBuilder.build("extra::med_data_id" to (destination.medicalDataId ?: -1L))
    )

package treatmentplan.edit

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The treatment plan's add/edit screen; a new plan (null id) is sent as -1, as the screen reads it. */
fun createScreen(destination: Destination.GarneZoDetails.AddEdit.TreatmentPlanAddEdit): FragmentScreen = FragmentScreen(
    TreatmentPlanEditFragment::class.java.name,
    BundleBuilder.build("extra::med_data_id" to (destination.medicalDataId ?: -1L))
)

package app.examination.edit

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The examination's edit screen; a new examination (null id) is sent as -1, as the screen reads it. */
fun createScreen(destination: Destination.GarneZoDetails.AddEdit.ExaminationAddEdit): FragmentScreen =
    FragmentScreen(
        ExaminationEditFragment::class.java.name,
        BundleBuilder.build("extra::med_data_id" to (destination.medicalDataId ?: -1L))
    )

package medicineedit

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen
import ui.medicine.editing.MedicineEditFragment

/** The medicine course's edit screen; a new course (null id) is sent as -1, as the screen reads it. */
object MedicineAddEditScreens {
    fun createScreen(destination: Destination.MedicineAddEdit): FragmentScreen = FragmentScreen(
        MedicineEditFragment::class.java.name,
        BundleBuilder.build("extra::med_data_id" to (destination.medicalRecordId ?: -1L))
    )
}

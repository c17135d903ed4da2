package analysis.indicators

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.analyzes.editing.AnalysisEditFragment
import screens.FragmentScreen

/**
 * A null medicalDataId is stored as -1L, so the bundle holds a Long under this key in every case.
 */
fun createScreen(destination: Destination.GarneZoDetails.AddEdit.AnalysisAddEdit): FragmentScreen {
    return FragmentScreen(
        AnalysisEditFragment::class.java.name,
        BundleBuilder.build(
            "extra::med_data_id" to (destination.medicalDataId ?: -1L)
        )
    )
}

package analysis.indicators

import bundles.BundleBuilder
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.ui.screens.analyzes.editing.AnalysisEditFragment
import navigation.FragmentScreen
import pairs.ExtraPairs

/**
 * A null medicalDataId is sent as -1L, matching the -1 default that AnalysisIndicatorsEditFragment
 * reads under this key.
 */
fun createScreen(destination: Destination.GarneZoDetails.AddEdit.AnalysisAddEdit): FragmentScreen {
    return FragmentScreen(
        AnalysisEditFragment::class.java.name,
        BundleBuilder.bundleOf(
            ExtraPairs.pairOf("extra::med_data_id", destination.medicalDataId ?: -1L)
        )
    )
}

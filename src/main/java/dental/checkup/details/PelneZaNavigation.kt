package dental.checkup.details

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/**
 * Builds the fragment by class name. Both ids go into its arguments under the "extra::" keys, with the destination itself.
 */
fun Destination.PelneZaExtraDetails.asFragmentArgs(): FragmentScreen {
    return FragmentScreen(
        PelneZaExtraDetailsFragment::class.java.name,
        bundleOf(
            "extra::med_data_id" to medicalDataId,
            "extra::med_record_id" to medRecordId,
            "DESTINATION_KEY" to this,
        ),
    )
}

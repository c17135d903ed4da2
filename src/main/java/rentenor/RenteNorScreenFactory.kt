package rentenor

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/**
 * The two ids and the destination (the details' view model's) are put in the arguments, so the
 * fragment's PREVIOUS_SCREEN_KEY lookup yields null.
 */
fun screenFor(destination: Destination.GarneZoDetails.View.RenteNor): FragmentScreen {
    return FragmentScreen(
        RenteNorFragment::class.java.name,
        bundleOf(
            "extra::med_data_id" to destination.medicalDataId,
            "extra::med_record_id" to destination.medicalRecordId,
            "DESTINATION_KEY" to destination,
        )
    )
}

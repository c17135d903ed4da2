package peldenia

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The examination's details screen for [destination], with its ids and the destination itself. */
fun screenFor(destination: Destination.GarneZoDetails.View.PeldeNia): FragmentScreen = FragmentScreen(
    PeldeNiaFragment::class.java.name,
    bundleOf(
        "extra::med_data_id" to destination.medicalDataId,
        "extra::med_record_id" to destination.medicalRecordId,
        "DESTINATION_KEY" to destination,
    )
)

package me.ondoc.patient.ui.screens.dent.checkups.details

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

/** The dental checkup's details screen for [destination], with its ids and the destination itself. */
fun screenFor(destination: Destination.GarneZoDetails.View.PelneZa): FragmentScreen = FragmentScreen(
    PelneZaDetailsFragment::class.java.name,
    bundleOf(
        "extra::med_data_id" to destination.medicalDataId,
        "extra::med_record_id" to destination.medicalRecordId,
        "DESTINATION_KEY" to destination,
    )
)

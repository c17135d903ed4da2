/*
 * Builds the navigation screen for note details, packing the destination's fields under the
 * argument keys NoteDetailsFragment reads for its note type and record id.
 */
package note.details

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import navigation.FragmentScreen

public fun noteDetailsScreen(
    destination: Destination.GarneZoDetails.View.NoteDetails,
): FragmentScreen {
    return FragmentScreen(
        NoteDetailsFragment::class.java.name,
        bundleOf(
            "extra::med_data_id" to destination.medicalDataId,
            "extra::med_record_id" to destination.medicalRecordId,
            "NOTE_TYPE_KEY" to destination.noteType,
            "DESTINATION_KEY" to destination,
        ),
    )
}

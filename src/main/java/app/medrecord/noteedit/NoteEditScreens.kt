/*
 * Builds the note add/edit fragment screen, turning a null destination id into -1, which the
 * fragment reads as a new note.
 */
package app.medrecord.noteedit

import androidx.core.os.bundleOf
import me.ondoc.patient.core.navigation.Destination
import screens.FragmentScreen

fun garneZoAddEdit(destination: Destination.GarneZoDetails.AddEdit.NoteAddEdit): FragmentScreen =
  FragmentScreen(
    NoteEditFragment::class.java.name, bundleOf(
      "extra::med_data_id" to (destination.medicalDataId ?: -1L)
    )
  )

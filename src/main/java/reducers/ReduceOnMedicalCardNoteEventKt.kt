package reducers

import app.root.AppRootState
import app.root.AppRootViewModel
import app.root.AppRootViewModelImpl
import me.ondoc.patient.core.navigation.Destination

/**
 * Loading is always cleared; a loaded note of a deep link opens its details, a failed load only
 * clears loading.
 */
internal fun AppRootViewModelImpl.reduceMedicalCardNoteEvent(
  appState: AppRootState,
  event: AppRootViewModel.Event.MedicalCardNote,
): AppRootState =
  appState.copy(loading = false).also {
    if (event is AppRootViewModel.Event.MedicalCardNote.Loaded) {
      navigation.forwardTo(
        Destination.GarneZoDetails.View.NoteDetails(event.note.id, event.note.medicalRecordId, event.note.type),
      )
    }
  }

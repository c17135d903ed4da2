/*
 * Fetches a medical card note by its id: callers depend on the single-method
 * FetchMedicalCardPatientNoteDetails, and ServerNoteDetails answers it by passing the id straight
 * to the injected RootEndpoints.getNote.
 */
package app.garnezo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import me.ondoc.patient.data.RootEndpoints

/** A note of the medical card: its record and its kind. */
data class NoteDetails(val id: Long, val medicalRecordId: Long, val type: NoteType)

@Parcelize
data class NoteType(val value: String) : Parcelable

fun interface FetchMedicalCardPatientNoteDetails {
    suspend fun fetchNoteById(noteId: Long): NoteDetails
}

class ServerNoteDetails(private val endpoints: RootEndpoints) : FetchMedicalCardPatientNoteDetails {
    override suspend fun fetchNoteById(noteId: Long): NoteDetails = endpoints.getNote(noteId)
}

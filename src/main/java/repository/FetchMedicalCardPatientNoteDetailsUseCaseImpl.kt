/*
 * Fetches a single patient note by id for NoteSource, passing null as the endpoint's second
 * argument and wrapping the call in safeCall to produce a Result.
 */
package repository

import base.BaseUseCase
import me.ondoc.patient.libs.medical.card.data.MedicalCardPatientNotesEndpoints
import notes.PatientNoteModel

class FetchMedicalCardPatientNoteDetailsUseCaseImpl(
    private val endpoints: MedicalCardPatientNotesEndpoints
) : BaseUseCase(), NoteSource {

    override suspend fun fetchNoteById(id: Long): Result<PatientNoteModel> = safeCall {
        endpoints.getPatientNoteModel(id, null)
    }
}

package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalNoteModel
import me.ondoc.patient.data.PatientEndpoints
import org.koin.mp.KoinPlatform

/**
 * The facade's personal notes: sent through [MedicalNotesRepository]; a note opened from a record
 * is fetched into the local store and given by its id.
 */
class NoteRepositoryImpl(private val endpoints: PatientEndpoints) : NoteRepository, NoteUseCases {

    private val notes: MedicalNotesRepository get() = KoinPlatform.getKoin().get()

    override fun createNote(noteId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        observePersonalNote(noteId, medicalRecordId, previousScreen)

    override fun createNoteFromRecord(noteId: Long, medicalRecordId: Long, previousScreen: PreviousScreen?): Flowable<Long> =
        observePersonalNote(noteId, medicalRecordId, previousScreen)

    override fun updateNote(noteId: Long, note: LocalNoteModel): Flowable<Unit> = notes.editNote(noteId, note)

    override fun saveNote(note: LocalNoteModel): Flowable<Unit> = notes.createNote(note)

    override fun deleteNote(noteId: Long): Flowable<Unit> = notes.deleteNote(noteId)
}

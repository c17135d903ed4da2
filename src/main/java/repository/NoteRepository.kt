/*
 * Declares note operations as RxJava Flowables. The two create variants take a note id and a
 * medical record id and emit a Long. Update, save and delete emit Unit.
 */
package repository

import app.analytics.PreviousScreen
import io.reactivex.Flowable
import me.ondoc.data.models.local.LocalNoteModel

interface NoteRepository {

    fun createNote(
        noteId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long>

    /**
     * The signature is identical to createNote, so the method name alone selects the behaviour.
     */
    fun createNoteFromRecord(
        noteId: Long,
        medicalRecordId: Long,
        previousScreen: PreviousScreen?
    ): Flowable<Long>

    fun updateNote(
        noteId: Long,
        note: LocalNoteModel
    ): Flowable<Unit>

    /**
     * Unlike updateNote, this takes no id, only the note itself.
     */
    fun saveNote(
        note: LocalNoteModel
    ): Flowable<Unit>

    fun deleteNote(
        noteId: Long
    ): Flowable<Unit>
}

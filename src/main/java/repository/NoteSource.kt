/*
 * Declares a suspending lookup that returns a Note wrapped in Result for a note id.
 */
package repository

import note.Note
import result.Result

interface NoteSource {
    suspend fun fetchNoteById(noteId: Long): Result<Note>
}

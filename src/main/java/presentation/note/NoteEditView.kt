/*
 * Screen that edits a note: it shows the note's fields, file list and progress, can open a file
 * selection preselected on one id, and can hide the delete button.
 */
package presentation.note

import mvp.ViewState

import me.ondoc.data.models.local.LocalFileModel

interface NoteEditView : ViewState {
    fun hideDeleteButton()

    fun showProgress(isInProgress: Boolean, error: Throwable? = null)

    fun showDescriptions(descriptions: String?)

    fun showName(noteName: String?)

    fun showNoteDate(noteReadableDate: String?)

    fun showMadeAt(time: Long?)

    fun showFiles(files: List<LocalFileModel>?)

    fun showFileSelection(ids: LongArray, selectedId: Long)
}

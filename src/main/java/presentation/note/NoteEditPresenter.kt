/*
 * Edits an existing note or builds a new one, keeping a working copy in a LocalNoteModel that the
 * view's edits change in place. On first start, viewIsReady loads the stored note from Realm.
 * start then pushes the note's fields to the view, and save sends a create or an edit request
 * depending on whether an id was set. The working copy goes into saved state so edits survive a
 * restore, and the Realm instance is closed in destroy.
 */
package presentation.note

import processing.ActionProcessor

import presentation.BasePresenter
import mvp.toRequest

import io.realm.Realm
import io.realm.f1_2

import dates.toReadableFormat

import java.util.Date
import java.util.HashMap

import analytics.Analytics

import me.ondoc.data.models.FileModel
import me.ondoc.data.models.PersonalNoteModel
import me.ondoc.data.models.local.LocalFileModel
import me.ondoc.data.models.local.LocalNoteModel

import repository.AppRouter

import session.ClinicSession

class NoteEditPresenter<View : NoteEditView> constructor(
    private val usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor),
    NoteEditContract<View> {

    /**
     * Read in viewIsReady and closed in destroy.
     */
    private val realm: Realm by f1_2.c()

    /**
     * -1 means there is no existing note, so save creates a new one instead of editing.
     */
    private var noteId: Long = -1L
    private var note = LocalNoteModel()

    // Resubscribes to a request that is still running
    override fun restoreRequest() {
        view?.showProgress(true)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        view?.showProgress(false, error)
    }

    override fun onNext(result: Unit) {
        //do nothing
    }

    override fun onComplete() {
        super.onComplete()
        view?.showProgress(false)
    }

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    override fun getState(): HashMap<String, Any?> = super.getState().apply {
        put(NOTE_OUT_STATE, note)
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        state?.let {
            // Replaces the working copy with the one saved by getState; the cast expects that
            // entry to be present.
            note = it[NOTE_OUT_STATE] as LocalNoteModel
        }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        noteId = medicalDataId
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        // Loads only on the first start, so later starts keep the current copy, including one
        // restored from state; if no stored note has this id, the blank copy stays.
        if (isFirstStart && noteId != -1L) {
            val persistedNote = PersonalNoteModel.findById(realm, noteId) ?: return
            note = LocalNoteModel(persistedNote)
        }
    }

    override fun start() {
        super.start()
        val view = this.view ?: return
        with(note) {
            view.showName(name)
            view.showNoteDate(Date(madeAt!!).toReadableFormat(ClinicSession.appTimeZone()))
            view.showDescriptions(descriptions)
            view.showFiles(files)
            if (!canDelete) view.hideDeleteButton()
        }
    }

    fun showMadeAtRequest() {
        view?.showMadeAt(note.madeAt)
    }

    fun onNameChanged(noteName: String) {
        note.name = noteName
    }

    fun onDateChanged(noteDate: Long) {
        note.madeAt = noteDate
        // Redraws the date at once, formatted in the app's time zone.
        view?.showNoteDate(Date(note.madeAt!!).toReadableFormat(ClinicSession.appTimeZone()))
    }

    fun onDescriptionsChanged(descriptions: String?) {
        note.descriptions = descriptions
    }

    fun removeFile(fileId: Long) {
        // An id that is not in the list leaves both the list and the view untouched.
        val fileForRemove = note.files.firstOrNull { it.id == fileId } ?: return
        note.files.remove(fileForRemove)
        view?.showFiles(note.files)
    }

    fun attachFile(file: FileModel) {
        val localFile = LocalFileModel(file)
        // Files with id -1 and files already present (by equality) are ignored; new files are
        // inserted at the front, so the latest attachment is listed first.
        if (localFile.id == -1L || note.files.contains(localFile)) return
        note.files.add(0, localFile)
        view?.showFiles(note.files)
    }

    fun save() {
        // Example: after setMedicalDataId(42) this edits note 42; without that call, noteId is -1
        // and a new note is created.
        if (noteId == -1L) createNote() else editNote()
    }

    fun showFileSelection(selectedId: Long) {
        val ids = note.files.map { it.id }.toLongArray()
        // With no files nothing is requested, so the view never gets an empty id array.
        if (ids.isNotEmpty()) view?.showFileSelection(ids, selectedId)
    }

    fun createNote() {
        view?.showProgress(true)
        addRequest(
            toRequest(
                usecases.createNote(note),
                this
            )
        )
        // Logged right after the request is added, whatever its outcome turns out to be.
        Analytics.logEvent(EVENT_NAME_CREATE, mapOf(OBJECT_TITLE_KEY to TYPE_TO_OBJECT_TITLE))
    }

    fun editNote() {
        view?.showProgress(true)
        addRequest(
            toRequest(
                usecases.editNote(noteId, note),
                this
            )
        )
        // Same event shape as createNote; only the event name differs.
        Analytics.logEvent(EVENT_NAME_EDIT, mapOf(OBJECT_TITLE_KEY to TYPE_TO_OBJECT_TITLE))
    }


    /**
     * Key for the saved working copy, plus the analytics event names and their attribute.
     */
    companion object {
        private const val NOTE_OUT_STATE = "NOTE_OUT_STATE"

        private const val EVENT_NAME_CREATE = "Note create"
        private const val EVENT_NAME_EDIT = "Note edit"
        private const val OBJECT_TITLE_KEY = "note type"
        private const val TYPE_TO_OBJECT_TITLE = "Заметки"
    }
}

/*
 * Deletes one note through the router and reports progress and the outcome to the view. The id
 * must be passed to setMedicalDataId before deleteNote runs; until then it is -1, and that value
 * is what gets sent. restoreRequest picks up a delete that is still running. onComplete hides the
 * progress before it announces the deleted id.
 */
package presentation.note

import processing.ActionProcessor

import presentation.BasePresenter
import mvp.toRequest

import repository.AppRouter

class DeleteNotePresenter<View : DeleteNoteView> constructor(
    private val usecases: AppRouter,
    processor: ActionProcessor
) : BasePresenter<View, Unit>(processor),
    DeleteNoteContract<View> {
    private var noteId: Long = -1L

    // Resubscribes to a request that is still running
    override fun restoreRequest() {
        view?.onMedDataDeleteProgress(true)
        resubscribe(requestKey(), this)
    }

    override fun onRequestError(error: Throwable) {
        view?.onMedDataDeleteProgress(false, error)
    }

    override fun onNext(result: Unit) {
        //do nothing
    }

    override fun onComplete() {
        super.onComplete()
        view?.onMedDataDeleteProgress(false)
        // Reports the id that was set earlier, since the Unit result carries none.
        view?.onMedDataDeleted(noteId)
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        noteId = medicalDataId
    }

    fun deleteNote() {
        view?.onMedDataDeleteProgress(true)
        addRequest(
            toRequest(
                usecases.deleteNote(noteId),
                this
            )
        )
    }
}

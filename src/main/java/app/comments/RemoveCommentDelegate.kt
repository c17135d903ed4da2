/*
 * Keeps the record id, record type and comment id that the screen sets. remove asks the router to
 * delete that comment and reports its progress, error or completion through onCommentState.
 */
package app.comments

import app.commentid.CommentIdSetter
import garnezo.MedDataIdSetter
import garnezo.MedRecordTypeSetter
import me.ondoc.data.models.MedRecordType
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/** Removes the comment whose id is set from its record. */
class RemoveCommentDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter, MedRecordTypeSetter, CommentIdSetter {

    private var medicalDataId = -1L
    private var type = MedRecordType.UNKNOWN
    private var commentId = -1L

    private val screen: PresenterView? get() = view as? PresenterView

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun setMedRecordType(type: MedRecordType) {
        this.type = type
    }

    override fun setCommentId(commentId: Long) {
        this.commentId = commentId
    }

    /**
     * Unset values go out as -1 and UNKNOWN, so the setters must run before remove.
     */
    fun remove() {
        screen?.onCommentState(true)
        subscribeTo(usecases.removeComment(type, medicalDataId, commentId), this)
    }

    override fun onNext(result: Unit) {}

    override fun onRequestError(error: Throwable) {
        screen?.onCommentState(false, error)
    }

    override fun onComplete() {
        screen?.onCommentState(false)
    }
}

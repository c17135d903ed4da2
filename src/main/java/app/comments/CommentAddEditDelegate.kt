/*
 * Collects a comment's text, mood, date and files, either from setters and screen events or from a
 * kept comment loaded by its id. It pushes them to the PresenterView when the view is ready and
 * after each change. save sends either an add or an update through the router. The request's error
 * or completion ends the screen's save progress.
 */
package app.comments

import app.commentid.CommentIdSetter
import garnezo.MedDataIdSetter
import garnezo.MedRecordTypeSetter
import io.realm.Realm
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.FileModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.models.local.LocalFileModel
import presentation.BasePresenter
import processing.ActionProcessor
import repository.AppRouter

/**
 * Holds the comment being written (text, mood, date, files) and saves it: a new comment on the
 * record, or the edit of the kept comment whose id is set.
 */
class CommentAddEditDelegate<V>(
    private val usecases: AppRouter,
    processor: ActionProcessor,
) : BasePresenter<V, Unit>(processor), MedDataIdSetter, MedRecordTypeSetter, CommentIdSetter {

    /**
     * Each -1 means "not set". A commentId of -1 makes save add a new comment and viewIsReady show
     * the add mode.
     */
    private var medicalDataId = -1L
    private var type = MedRecordType.UNKNOWN
    private var commentId = -1L
    private var comment: String? = null
    private var mood: String? = null
    /**
     * A new comment is dated when this delegate is created.
     */
    private var date = System.currentTimeMillis()
    private val files = mutableListOf<LocalFileModel>()

    /** The ids of the comment's files, null while it has none. */
    val fileTaskIds: LongArray? get() = files.map { it.id }.toLongArray().takeIf { it.isNotEmpty() }

    private val screen: PresenterView? get() = view as? PresenterView

    override fun setMedicalDataId(medicalDataId: Long) {
        this.medicalDataId = medicalDataId
    }

    override fun setMedRecordType(type: MedRecordType) {
        this.type = type
    }

    /** A kept comment's text, mood, date and files are taken to edit. */
    override fun setCommentId(commentId: Long) {
        this.commentId = commentId
        // The kept comment is copied out of Realm before use closes the instance. When no comment
        // has that id, only the id is kept and the other fields stay as they were.
        val kept = Realm.getDefaultInstance().use { realm -> CommentModel.findById(realm, commentId)?.let(realm::copyFromRealm) } ?: return
        comment = kept.text
        mood = kept.mood
        date = kept.creationTime
        // Cleared first, so setting the id twice does not list the files twice.
        files.clear()
        kept.files.orEmpty().mapTo(files, ::LocalFileModel)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        screen?.apply {
            setEditMode(commentId != -1L)
            // The text is pushed only on the first start, so a view that is attached again keeps
            // what the user typed. Mood, date and files are pushed every time.
            if (isFirstStart) setText(comment)
            setMood(mood)
            showDate(date)
            setFiles(files)
        }
    }

    /**
     * This does not touch the screen: the text comes from the screen's own field.
     */
    fun setComment(comment: String?) {
        this.comment = comment
    }

    fun setMood(mood: String?) {
        this.mood = mood
        screen?.setMood(mood)
    }

    fun setDate(date: Long) {
        this.date = date
        screen?.showDate(date)
    }

    fun onDateClicked() {
        screen?.showDatePicker(date)
    }

    fun removeFile(fileId: Long) {
        files.removeAll { it.id == fileId }
        screen?.setFiles(files)
    }

    /** The file an upload stored joins the comment's files. */
    fun onFileRemoved(file: FileModel) {
        files.add(LocalFileModel(file))
        screen?.setFiles(files)
    }

    fun save() {
        screen?.onCommentSaveState(true)
        val fileIds = files.map { it.id }
        // Both the add and the update requests send the ids of all files now listed, including
        // files loaded from the kept comment.
        val request = if (commentId == -1L) usecases.addComment(type, medicalDataId, date, comment, mood, fileIds)
        else usecases.updateComment(type, medicalDataId, commentId, date, comment, mood, fileIds)
        subscribeTo(request, this)
    }

    override fun onNext(result: Unit) {}

    override fun onRequestError(error: Throwable) {
        screen?.onCommentSaveState(false, error)
    }

    override fun onComplete() {
        // Finishing without an error is what lets the screen close.
        screen?.onCommentSaveState(false)
    }
}

/*
 * Groups the delegates behind the comment screen: add/edit, removal, file upload, file handling
 * and logout. Each is built from the same router and action processor. The fragment reaches each
 * delegate through its getter. The three setters do not store values here; each forwards its value
 * to every entry in the inherited delegates collection that implements the matching setter
 * interface.
 */
package comment.edit

import app.comments.CommentAddEditDelegate
import app.comments.RemoveCommentDelegate
import app.commentid.CommentIdSetter
import files.FileHandlerDelegate
import presenters.BasePresenter
import processing.ActionProcessor
import fileupload.FileUploadDelegate
import auth.flow.LogoutPresenter
import garnezo.MedDataIdSetter
import garnezo.MedRecordTypeSetter
import me.ondoc.data.models.MedRecordType
import repository.AppRouter

class CommentAddEditPresenter(
        usecases: AppRouter,
        processor: ActionProcessor
) : BasePresenter<Any>(),
        MedDataIdSetter,
        MedRecordTypeSetter,
        CommentIdSetter {

    private val commentAddEditDelegate = CommentAddEditDelegate<Any>(usecases, processor)

    private val removeCommentDelegate = RemoveCommentDelegate<Any>(usecases, processor)

    private val fileUploadDelegate = FileUploadDelegate<Any>(usecases, processor)

    private val fileHandlerDelegate = FileHandlerDelegate<Any>()

    private val logoutDelegate = LogoutPresenter<Any>(usecases, processor)

    fun getCommentAddEditDelegate(): CommentAddEditDelegate<Any> {
        return commentAddEditDelegate
    }

    fun getFileHandlerDelegate(): FileHandlerDelegate<Any> {
        return fileHandlerDelegate
    }

    fun getFileUploadDelegate(): FileUploadDelegate<Any> {
        return fileUploadDelegate
    }

    fun getLogoutDelegate(): LogoutPresenter<Any> {
        return logoutDelegate
    }

    fun getRemoveCommentDelegate(): RemoveCommentDelegate<Any> {
        return removeCommentDelegate
    }

    override fun performLogout() {
        logoutDelegate.onPerformLogout()
    }

    /**
     * Only delegates that implement CommentIdSetter receive the id; if none in delegates
     * implements it, the call has no effect.
     */
    override fun setCommentId(commentId: Long) {
        delegates
                .filterIsInstance<CommentIdSetter>()
                .forEach { setter -> setter.setCommentId(commentId) }
    }

    override fun setMedRecordType(type: MedRecordType) {
        delegates
                .filterIsInstance<MedRecordTypeSetter>()
                .forEach { setter -> setter.setMedRecordType(type) }
    }

    override fun setMedicalDataId(medicalDataId: Long) {
        delegates
                .filterIsInstance<MedDataIdSetter>()
                .forEach { setter -> setter.setMedicalDataId(medicalDataId) }
    }

}

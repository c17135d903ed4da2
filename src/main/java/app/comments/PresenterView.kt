package app.comments

import me.ondoc.data.models.local.LocalFileModel

/** The comment add/edit screen as its delegates see it. */
interface PresenterView {
    fun setFiles(files: List<LocalFileModel>)

    fun setCanAddFiles(canAdd: Boolean)

    /** True for a comment that exists: it can be removed. */
    fun setEditMode(isInEdit: Boolean)

    fun setMood(mood: String?)

    fun setText(text: String?)

    fun showDate(commentDate: Long)

    fun showDatePicker(dateTime: Long)

    /** The removal's progress; done without error closes the screen. */
    fun onCommentState(isInProgress: Boolean, error: Throwable? = null)

    /** The save's progress; done without error closes the screen. */
    fun onCommentSaveState(isInProgress: Boolean, error: Throwable? = null)
}

/*
 * View contract for the comment count: progress with an optional error, the count itself, and
 * opening the comments.
 */
package garnezo

import hr0.ViewState
import me.ondoc.data.models.MedRecordType

interface CommentsCountView : ViewState {

    fun showCommentsCount(type: MedRecordType, medicalDataId: Long)

    fun onCommentsCountProgress(isInProgress: Boolean, error: Throwable? = null)

    fun setCommentsCount(count: Int)
}

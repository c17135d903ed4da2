package repository

import io.reactivex.Flowable
import me.ondoc.data.models.MedRecordType

/** A medical card record's comments on the server, kept in Realm for the screens. */
interface CommentRepository {
    /** Loads a page of the comments (the first, or after those kept) and answers how many came. */
    fun getCommentsCount(withOffset: Boolean, type: MedRecordType, medicalDataId: Long): Flowable<Int> =
        countComments(withOffset, type, medicalDataId)

    /** As [getCommentsCount]. */
    fun countComments(withOffset: Boolean, type: MedRecordType, medicalDataId: Long): Flowable<Int> =
        getCommentsCount(withOffset, type, medicalDataId)

    fun removeComment(type: MedRecordType, medicalDataId: Long, commentId: Long): Flowable<Unit>

    fun addComment(type: MedRecordType, medicalDataId: Long, madeAt: String, comment: String?, mood: String?, files: List<Long>?): Flowable<Unit>

    fun updateComment(type: MedRecordType, medicalDataId: Long, commentId: Long, madeAt: String, comment: String?, mood: String?, files: List<Long>?): Flowable<Unit>
}

/** The comments' repository under the name the facade implements it. */
typealias CommentsRepository = CommentRepository

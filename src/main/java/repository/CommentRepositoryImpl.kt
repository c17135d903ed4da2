/*
 * Mirrors medical-record comments between the patient endpoints and Realm. Each comment is stored
 * as a CommentModel plus a CommentModelWrapper found by parent record id, comment id and record
 * type. Remove, add and update call the endpoint first, change the local store as a side step, and
 * then emit Unit. Counting builds a page flow of offsets, fetches each page tagged with its
 * offset, and counts each list that withCount emits. Every local write opens the default Realm,
 * runs in one transaction and cancels it only if an exception left it open.
 */
package repository

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.core.rx.asAdapter
import me.ondoc.core.rx.createPageFlow
import me.ondoc.core.rx.withCount
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.CommentModelWrapper
import me.ondoc.patient.data.PatientEndpoints
import org.reactivestreams.Publisher
import io.reactivex.functions.BiFunction
import storage.DentalCheckupRealmHelper

class CommentRepositoryImpl(private val endpoints: PatientEndpoints) : CommentRepository {
    override fun getCommentsCount(withOffset: Boolean, type: MedRecordType, medicalDataId: Long) =
            loadCommentCount(endpoints, withOffset, type, medicalDataId).asAdapter()

    /**
     * The local rows are removed only after the request completes without error.
     */
    override fun removeComment(type: MedRecordType, medicalDataId: Long, commentId: Long) =
            endpoints.removeComment(type.toType(), medicalDataId, commentId)
                    .toFlowable()
                    .doOnComplete { deleteCommentLocally(medicalDataId, commentId, type) }
                    .map { ignoreResult(it) }
                    .asAdapter()

    /**
     * Unlike updateComment, this always creates a new wrapper, even if one already exists for the
     * same comment.
     */
    override fun addComment(type: MedRecordType, medicalDataId: Long, madeAt: String, comment: String?, mood: String?, files: List<Long>?)
            = endpoints
            .addComment(type.toType(), medicalDataId, madeAt, comment, mood, files)
            .toFlowable()
            .doOnNext { saveCommentModel(medicalDataId, it, type) }
            .map { ignoreSavedComment(it) }
            .asAdapter()

    /**
     * A null mood is sent as an empty string and null files as an empty list, while addComment
     * passes both through unchanged.
     */
    override fun updateComment(type: MedRecordType, medicalDataId: Long, commentId: Long, madeAt: String, comment: String?, mood: String?, files: List<Long>?)
            = endpoints
            .updateComment(type.toType(), medicalDataId, commentId, madeAt, comment, mood ?: "", files ?: emptyList())
            .toFlowable()
            .doOnNext { upsertCommentModel(medicalDataId, it, type) }
            .map { ignoreCommentModel(it) }
            .asAdapter()

    /**
     * Uses the endpoints passed in rather than the field, and leaves the stream unadapted;
     * getCommentsCount adds asAdapter.
     */
    fun loadCommentCount(endpoints: PatientEndpoints, withOffset: Boolean, type: MedRecordType, medicalDataId: Long): Flowable<Int> {
        return createPageFlow(withOffset, CommentModelWrapper, type, medicalDataId)
                .flatMap { fetchCommentsPage(type, endpoints, medicalDataId, it) }
                .withCount(CommentModelWrapper, type, medicalDataId)
                .map(List<Any>::count)
    }

    /**
     * Zipping the offset with the single request tags each page with its offset. For example,
     * offset 20 and its comments become the pair (20, comments).
     */
    private fun fetchCommentsPage(type: MedRecordType, endpoints: PatientEndpoints, medicalDataId: Long, offset: Long): Publisher<Pair<Long, List<CommentModel>>> {
        return Flowable.zip(Flowable.just(offset), endpoints.getComments(type.toType(), medicalDataId, offset).toFlowable(), BiFunction(::toCommentsResult))
    }

    private inline fun toCommentsResult(requestedOffset: Long, data: List<CommentModel>): Pair<Long, List<CommentModel>> {
        return requestedOffset to data
    }

    /**
     * Both the wrapper and the comment row are deleted, and either one is skipped if its lookup
     * returns null.
     */
    private fun deleteCommentLocally(medicalDataId: Long, commentId: Long, type: MedRecordType) {
        Realm.getDefaultInstance().use {
            try {
                it.beginTransaction()
                CommentModelWrapper.findByParentIdAndIdAndType(it, medicalDataId, commentId, type)
                        ?.deleteFromRealm()
                CommentModel.findById(it, commentId)
                        ?.deleteFromRealm()

                it.commitTransaction()
            } finally {
                if (it.isInTransaction) {
                    it.cancelTransaction()
                }
            }
        }
    }

    private fun ignoreResult(it: Any) = Unit

    private fun ignoreSavedComment(it: CommentModel) = Unit

    private fun saveCommentModel(id: Long, model: CommentModel, type: MedRecordType) {
        Realm.getDefaultInstance().use { realm ->
            try {
                realm.beginTransaction()
                // The copy returned by copyModel, not the response object, is what the wrapper
                // links to.
                val safeModel = DentalCheckupRealmHelper.copyModel(realm, model)
                // The wrapper is created with the given record type and indexed by the
                // comment's creation time.
                realm.copyToRealm(CommentModelWrapper.create(id, model.id, model.creationTime, type)).apply {
                    this.model = safeModel
                }
                realm.commitTransaction()
            } finally {
                if (realm.isInTransaction) {
                    realm.cancelTransaction()
                }
            }
        }
    }

    private fun ignoreCommentModel(it: CommentModel) = Unit

    private fun upsertCommentModel(parentId: Long, model: CommentModel, type: MedRecordType) {
        Realm.getDefaultInstance().use { realm ->
            try {
                realm.beginTransaction()
                val safeModel = DentalCheckupRealmHelper.copyModel(realm, model)
                // An existing wrapper for the same parent, comment and type is reused, otherwise
                // one is created. Either way its index is reset to the creation time and its model
                // replaced, so repeated updates do not add duplicate wrappers.
                val existedWrapper = CommentModelWrapper.findByParentIdAndIdAndType(realm, parentId, model.id, type)
                val wrapper = existedWrapper ?: realm.copyToRealm(CommentModelWrapper.create(parentId, model.id, model.creationTime, type))
                wrapper.index = model.creationTime
                wrapper.model = safeModel
                realm.commitTransaction()
            } finally {
                if (realm.isInTransaction) {
                    realm.cancelTransaction()
                }
            }
        }
    }
}

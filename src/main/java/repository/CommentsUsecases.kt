package repository

import io.reactivex.Flowable
import io.realm.Realm
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.MedRecordType
import me.ondoc.data.wrappers.CommentModelWrapper
import me.ondoc.patient.data.MedicalCardEndpoints
import org.koin.mp.KoinPlatform

/** The use cases of a medical card record's comments (part of [AppRouter]). */
interface CommentsUsecases {

    /**
     * Loads the first page of the comments on the record [medicalDataId] of kind [type] (or,
     * [withOffset], the page after those kept) and keeps them; answers how many came.
     */
    fun loadComments(type: MedRecordType, medicalDataId: Long, withOffset: Boolean): Flowable<Int> =
        comments().load(type, medicalDataId, withOffset)

    /** [madeAt] in milliseconds; [files] the ids of the uploaded files. */
    fun addComment(type: MedRecordType, medicalDataId: Long, madeAt: Long, comment: String?, mood: String?, files: List<Long>?): Flowable<Unit> =
        comments().save(type, medicalDataId, null, madeAt, comment, mood, files)

    fun updateComment(type: MedRecordType, medicalDataId: Long, commentId: Long, madeAt: Long, comment: String?, mood: String?, files: List<Long>?): Flowable<Unit> =
        comments().save(type, medicalDataId, commentId, madeAt, comment, mood, files)

    fun removeComment(type: MedRecordType, medicalDataId: Long, commentId: Long): Flowable<Unit> =
        comments().remove(type, medicalDataId, commentId)
}

private fun comments() = CommentsStore(KoinPlatform.getKoin().get())

/** Sends a record's comments to the server and keeps what it answers in Realm, where the screens read them. */
class CommentsStore(private val endpoints: MedicalCardEndpoints, private val pageSize: Int = 20) {

    fun load(type: MedRecordType, medicalDataId: Long, withOffset: Boolean): Flowable<Int> = Flowable.fromCallable {
        Realm.getDefaultInstance().use { if (withOffset) CommentModelWrapper.findAllByParent(it, medicalDataId, type).size else 0 }
    }.flatMap { offset ->
        endpoints.getComments(type.medRecordServerSideType, medicalDataId, offset, pageSize).toFlowable().map { comments ->
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    // A first page replaces the comments kept before.
                    if (offset == 0) CommentModelWrapper.findAllByParent(realm, medicalDataId, type).deleteAllFromRealm()
                    comments.forEach { keep(realm, type, medicalDataId, it) }
                }
            }
            comments.size
        }
    }

    /** Adds the comment, or with a [commentId] edits it. */
    fun save(type: MedRecordType, medicalDataId: Long, commentId: Long?, madeAt: Long, comment: String?, mood: String?, files: List<Long>?): Flowable<Unit> {
        val body = mapOf("text" to comment, "mood" to mood, "creationTime" to madeAt, "fileIds" to files.orEmpty())
        val request = if (commentId == null) endpoints.addComment(type.medRecordServerSideType, medicalDataId, body)
        else endpoints.updateComment(type.medRecordServerSideType, medicalDataId, commentId, body)
        return request.map { saved ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { keep(realm, type, medicalDataId, saved) } }
        }.toFlowable()
    }

    fun remove(type: MedRecordType, medicalDataId: Long, commentId: Long): Flowable<Unit> =
        endpoints.removeComment(type.medRecordServerSideType, medicalDataId, commentId).toSingleDefault(Unit).map {
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction {
                    realm.where(CommentModelWrapper::class.java).equalTo("id", commentId).findAll().deleteAllFromRealm()
                    realm.where(CommentModel::class.java).equalTo("id", commentId).findAll().deleteAllFromRealm()
                }
            }
        }.toFlowable()

    private fun keep(realm: Realm, type: MedRecordType, medicalDataId: Long, comment: CommentModel) {
        realm.copyToRealmOrUpdate(CommentModelWrapper().apply {
            id = comment.id
            parentId = medicalDataId
            this.type = type.medRecordServerSideType
            index = comment.creationTime
            model = comment
        })
    }
}

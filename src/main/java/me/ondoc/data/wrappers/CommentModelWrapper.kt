package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2
import me.ondoc.data.models.CommentModel
import me.ondoc.data.models.MedRecordType

/** A comment's place in the loaded comments of one record ([parentId] of kind [type]), newest first by [index]. */
open class CommentModelWrapper : RealmObject(), v_2 {

    /** The comment's id. */
    @PrimaryKey
    override var id: Long = -1

    open var parentId: Long = -1

    open var type: String? = null

    /** The comment's creation time. */
    open var index: Long = 0

    open var model: CommentModel? = null

    companion object : u_2<CommentModelWrapper>, me.ondoc.core.rx.PageKeeper<CommentModel> {
        override val clazz: Class<CommentModelWrapper> = CommentModelWrapper::class.java

        /** The loaded comments of the record [parentId] of kind [type], newest first. */
        fun findAllByParent(realm: Realm, parentId: Long, type: MedRecordType): RealmResults<CommentModelWrapper> =
            realm.where(clazz).equalTo("parentId", parentId).equalTo("type", type.medRecordServerSideType)
                .sort("index", Sort.DESCENDING).findAll()

        fun findByParentIdAndIdAndType(realm: Realm, parentId: Long, id: Long, type: MedRecordType): CommentModelWrapper? =
            realm.where(clazz).equalTo("parentId", parentId).equalTo("id", id).equalTo("type", type.medRecordServerSideType).findFirst()

        /** A wrapper, not yet kept, of the comment [id] on [parentId], placed by [index]. */
        fun create(parentId: Long, id: Long, index: Long, type: MedRecordType): CommentModelWrapper = CommentModelWrapper().also {
            it.id = id
            it.parentId = parentId
            it.index = index
            it.type = type.medRecordServerSideType
        }

        override fun countKept(realm: Realm, parentId: Long, type: MedRecordType): Long = findAllByParent(realm, parentId, type).size.toLong()

        override fun keepPage(realm: Realm, parentId: Long, type: MedRecordType, offset: Long, items: List<CommentModel>) {
            // A first page replaces the comments kept before.
            if (offset == 0L) findAllByParent(realm, parentId, type).deleteAllFromRealm()
            items.forEach { comment -> realm.copyToRealmOrUpdate(create(parentId, comment.id, comment.creationTime, type).also { it.model = comment }) }
        }
    }
}

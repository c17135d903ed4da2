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

    companion object : u_2<CommentModelWrapper> {
        override val clazz: Class<CommentModelWrapper> = CommentModelWrapper::class.java

        /** The loaded comments of the record [parentId] of kind [type], newest first. */
        fun findAllByParent(realm: Realm, parentId: Long, type: MedRecordType): RealmResults<CommentModelWrapper> =
            realm.where(clazz).equalTo("parentId", parentId).equalTo("type", type.medRecordServerSideType)
                .sort("index", Sort.DESCENDING).findAll()
    }
}

package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A comment on a medical card record: its text, the writer's mood, when it was made, who wrote it and its files. */
open class CommentModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    open var text: String? = null

    /** One of "bad", "not-good", "normal", "good", "excellent", or none. */
    open var mood: String? = null

    /** When the comment was made, in milliseconds. */
    open var creationTime: Long = 0

    open var createdBy: CommentAuthorModel? = null

    open var files: List<FileModel>? = null

    companion object : u_2<CommentModel> {
        override val clazz: Class<CommentModel> = CommentModel::class.java
    }
}

/** Who wrote a comment: the patient or a doctor. */
open class CommentAuthorModel : RealmObject() {
    open var id: Long = -1

    open var name: String? = null

    open var surname: String? = null

    open var patronymic: String? = null
}

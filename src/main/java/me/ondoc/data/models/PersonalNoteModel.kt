package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** A note the patient wrote in the medical card, kept as the server last gave it. */
open class PersonalNoteModel : RealmObject(), v_2, f_2, NoteModel {

    @PrimaryKey
    override var id: Long = -1

    override var title: String? = null

    override var text: String? = null

    /** When the note was made, in milliseconds. */
    override var creationTime: Long? = null

    open var canDelete: Boolean = true

    /** What the patient may do with it. */
    override var access: MedRecordAccessModel? = null

    override var files: List<FileModel>? = null

    companion object : u_2<PersonalNoteModel> {
        override val clazz: Class<PersonalNoteModel> = PersonalNoteModel::class.java
    }
}

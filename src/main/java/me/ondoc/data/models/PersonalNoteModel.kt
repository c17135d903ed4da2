package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.f_2
import io.realm.u_2
import io.realm.v_2

/** A note the patient wrote in the medical card, kept as the server last gave it. */
open class PersonalNoteModel : RealmObject(), v_2, f_2 {

    @PrimaryKey
    override var id: Long = -1

    open var title: String? = null

    open var text: String? = null

    /** When the note was made, in milliseconds. */
    open var creationTime: Long? = null

    open var canDelete: Boolean = true

    companion object : u_2<PersonalNoteModel> {
        override val clazz: Class<PersonalNoteModel> = PersonalNoteModel::class.java
    }
}

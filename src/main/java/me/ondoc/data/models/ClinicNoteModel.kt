package me.ondoc.data.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A note a clinic wrote in the patient's medical card, kept as the server last gave it. */
open class ClinicNoteModel : RealmObject(), v_2, NoteModel {

    @PrimaryKey
    override var id: Long = -1

    override var title: String? = null

    override var text: String? = null

    override var creationTime: Long? = null

    override var access: MedRecordAccessModel? = null

    override var files: List<FileModel>? = null

    companion object : u_2<ClinicNoteModel> {
        override val clazz: Class<ClinicNoteModel> = ClinicNoteModel::class.java
    }
}

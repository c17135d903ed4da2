package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/** A medical program as the server sends it: its [name], picture and whether the patient's is [isActive]. */
open class ProgramModel : RealmObject(), v_2 {
    @PrimaryKey
    override var id: Long = 0

    var name: String? = null

    var image: FileModel? = null

    /** The patient's active program. */
    var isActive: Boolean = false

    companion object : u_2<ProgramModel> {
        override val clazz: Class<ProgramModel> = ProgramModel::class.java

        /** The patient's active program, when one is kept. */
        fun getActiveProgram(realm: Realm): ProgramModel? = realm.where(clazz).equalTo("isActive", true).findFirst()
    }
}

package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2
import me.ondoc.data.models.ProgramModel

/** A program's place in the loaded list of one kind ([listType]), kept in [position] order. */
open class ProgramModelWrapper : RealmObject(), v_2 {

    /** The program's id. */
    @PrimaryKey
    override var id: Long = -1

    open var listType: String? = null

    open var position: Int = 0

    open var model: ProgramModel? = null

    companion object : u_2<ProgramModelWrapper> {
        override val clazz: Class<ProgramModelWrapper> = ProgramModelWrapper::class.java

        /** The loaded list of [type], in order. */
        fun findAllByType(realm: Realm, type: ProgramWrapperType): RealmResults<ProgramModelWrapper> =
            realm.where(clazz).equalTo("listType", type.name).sort("position", Sort.ASCENDING).findAll()
    }
}

/** Which programs a list holds. */
enum class ProgramWrapperType {
    ALL,
}

package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.u_2
import io.realm.v_2
import me.ondoc.data.models.DoctorModel

/**
 * A row of a doctors list: the doctor's [id] and the doctor, when loaded. A kept row also has its
 * list's [type] and its place [wrapperId] in it.
 */
open class DoctorModelWrapper(override var id: Long = 0, open var model: DoctorModel? = null) : RealmObject(), v_2 {

    open var wrapperId: Long = 0

    open var type: String? = null

    constructor(id: Long, wrapperId: Long, type: DoctorWrapperType) : this(id) {
        this.wrapperId = wrapperId
        this.type = type.name
    }

    /** Keeps this row with [doctor]; needs an open write transaction. */
    fun cache(realm: Realm, doctor: DoctorModel, companion: Companion): DoctorModelWrapper {
        model = doctor
        companion.findByIdAndType(realm, id, DoctorWrapperType.valueOf(type ?: return this))?.deleteFromRealm()
        return realm.copyToRealm(this)
    }

    companion object : u_2<DoctorModelWrapper> {
        override val clazz: Class<DoctorModelWrapper> = DoctorModelWrapper::class.java

        fun findAllByType(realm: Realm, type: DoctorWrapperType): RealmResults<DoctorModelWrapper> =
            realm.where(clazz).equalTo("type", type.name).findAll()

        fun findByIdAndType(realm: Realm, id: Long, type: DoctorWrapperType): DoctorModelWrapper? =
            realm.where(clazz).equalTo("id", id).equalTo("type", type.name).findFirst()
    }
}

package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.u_2
import io.realm.v_2
import me.ondoc.patient.data.models.vm.ClinicListViewModel

/**
 * A row of a kept clinics list: the clinic's [id], name, address and subways, its list's [type]
 * and its place [wrapperId] in it.
 */
open class ClinicModelWrapper(override var id: Long = 0) : RealmObject(), v_2 {

    open var wrapperId: Long = 0

    open var type: String? = null

    open var name: String? = null

    open var address: String? = null

    open var subways: String? = null

    companion object : u_2<ClinicModelWrapper> {
        override val clazz: Class<ClinicModelWrapper> = ClinicModelWrapper::class.java

        fun findAllByType(realm: Realm, type: ClinicWrapperType): RealmResults<ClinicModelWrapper> =
            realm.where(clazz).equalTo("type", type.name).sort("wrapperId", Sort.ASCENDING).findAll()

        /** Keeps [clinics] as the [type] list's rows from [offset] on; a first page replaces the list. */
        fun keep(realm: Realm, type: ClinicWrapperType, offset: Int, clinics: List<ClinicListViewModel>) {
            realm.executeTransaction { r ->
                if (offset == 0) findAllByType(r, type).deleteAllFromRealm()
                clinics.forEachIndexed { index, clinic ->
                    r.copyToRealm(ClinicModelWrapper(clinic.id).also {
                        it.wrapperId = (offset + index).toLong()
                        it.type = type.name
                        it.name = clinic.name
                        it.address = clinic.address
                        it.subways = clinic.subways.joinToString()
                    })
                }
            }
        }
    }
}

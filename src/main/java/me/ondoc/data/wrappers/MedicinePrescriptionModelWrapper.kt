package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2
import me.ondoc.data.models.MedicinePrescriptionModel

/** A prescription's place in the loaded list of one status ([listType]), kept in [position] order. */
open class MedicinePrescriptionModelWrapper : RealmObject(), v_2 {

    /** The prescription's id. */
    @PrimaryKey
    override var id: Long = -1

    open var listType: String? = null

    open var position: Int = 0

    open var model: MedicinePrescriptionModel? = null

    companion object : u_2<MedicinePrescriptionModelWrapper> {
        override val clazz: Class<MedicinePrescriptionModelWrapper> = MedicinePrescriptionModelWrapper::class.java

        /** The loaded list of [type], in order. */
        fun findAllByType(realm: Realm, type: MedicinePrescriptionWrapperType): RealmResults<MedicinePrescriptionModelWrapper> =
            realm.where(clazz).equalTo("listType", type.toType()).sort("position", Sort.ASCENDING).findAll()

        /** Keeps [page] as the list of [type] from [offset]; a first page replaces the list kept before. */
        fun keep(realm: Realm, type: MedicinePrescriptionWrapperType, offset: Int, page: List<MedicinePrescriptionModel>) {
            if (offset == 0) findAllByType(realm, type).deleteAllFromRealm()
            page.forEachIndexed { index, prescription ->
                realm.copyToRealmOrUpdate(MedicinePrescriptionModelWrapper().apply {
                    id = prescription.id
                    listType = type.toType()
                    position = offset + index
                    model = prescription
                })
            }
        }
    }
}

package me.ondoc.data.wrappers

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.Sort
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2
import me.ondoc.data.models.GarneZoRecordModel
import me.ondoc.data.models.MedRecordType

/**
 * A record's place in the loaded list of one kind ([listType], ALL for the whole card): the list
 * is kept in [position] order, page after page.
 */
open class GarneZoRecordModelWrapper : RealmObject(), v_2 {

    /** The record's id. */
    @PrimaryKey
    override var id: Long = -1

    open var listType: String? = null

    open var position: Int = 0

    open var model: GarneZoRecordModel? = null

    companion object : u_2<GarneZoRecordModelWrapper> {
        override val clazz: Class<GarneZoRecordModelWrapper> = GarneZoRecordModelWrapper::class.java

        /** The loaded list of [type], in order. */
        fun findAllByType(realm: Realm, type: MedRecordType): RealmResults<GarneZoRecordModelWrapper> =
            realm.where(clazz).equalTo("listType", type.medRecordServerSideType).sort("position", Sort.ASCENDING).findAll()
    }
}

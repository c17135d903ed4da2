package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.u_2
import io.realm.v_2

/**
 * One record of the medical card as the server lists it, keyed by the record's id; the record's
 * own data (a consultation, an examination) has the id [medicalDataId]. [type] is the server's
 * name of its kind.
 */
open class GarneZoRecordModel : RealmObject(), v_2 {

    @PrimaryKey
    override var id: Long = -1

    open var medicalDataId: Long = -1

    open var type: String? = null

    open var title: String? = null

    /** When the record was made, in milliseconds. */
    open var creationTime: Long = 0

    open var isRead: Boolean = false

    /** Keeps the kind the record was opened as, when the list did not name one. */
    fun mapAndCacheTo(medRecordType: MedRecordType) {
        if (type == null && medRecordType.isServerType) type = medRecordType.medRecordServerSideType
    }

    companion object : u_2<GarneZoRecordModel> {
        override val clazz: Class<GarneZoRecordModel> = GarneZoRecordModel::class.java
    }
}

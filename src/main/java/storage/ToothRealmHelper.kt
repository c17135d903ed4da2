package storage

import io.realm.Realm
import me.ondoc.data.models.ToothModel
import me.ondoc.data.models.ToothType

/** Keeps the teeth of a dental checkup. */
object ToothRealmHelper {
    /** Keeps [tooth] with the checkup [recordId]; needs an open write transaction. */
    fun saveTooth(realm: Realm, recordId: Long, tooth: ToothModel): ToothModel = realm.copyToRealmOrUpdate(tooth.apply {
        relationId = recordId
        relationType = ToothType.DENTAL_CHECKUP.name
    })
}

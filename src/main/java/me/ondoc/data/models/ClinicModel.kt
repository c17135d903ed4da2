package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults

/** A clinic as the server sends it. */
open class ClinicModel : RealmModel {
    var id: Long = 0

    var name: String? = null

    var location: LocationModel? = null

    var logo: FileModel? = null

    companion object {
        /** The clinics kept. */
        fun findAll(realm: Realm): RealmResults<ClinicModel> = realm.where(ClinicModel::class.java).findAll()
    }
}

/** Where a clinic is. */
class LocationModel {
    var address: String? = null
}
